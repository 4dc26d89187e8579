/* Stand-in for the unavailable native libraries bhBodyComposition, bh3BodyComposition and bh4BodyComposition
 * (JNI of com.zenretor.*.BhTwoLegs140 / BhTwoLegs240 / BhTwoArms140), written from the Java side's fields and calls.
 * Plain published formulas, not the vendor's: fat-free mass Sun et al. 2003 (BIA, 50 kHz), fat bands Gallagher et al.
 * 2000, skeletal muscle Janssen et al. 2000, BMR Katch-McArdle, expected BMR Mifflin-St Jeor, FFM as 73.8% water,
 * 19.4% protein, 6.8% mineral, activities MET x kg x 0.5 h (Compendium of Physical Activities). Encoded impedance
 * is taken as milliohms (ohms = code / 1000); visceral/subcutaneous split and visceral level are plain estimates. */
#include <jni.h>
#include <math.h>

enum { E_NONE, E_AGE, E_HEIGHT, E_WEIGHT, E_SEX, E_PEOPLE_TYPE, E_IMPEDANCE }; /* BhErrorType ordinals */

typedef struct { JNIEnv *e; jobject o; jclass c; } Obj;

static jfieldID fid(Obj *b, const char *n, const char *t) { return (*b->e)->GetFieldID(b->e, b->c, n, t); }
static jint getI(Obj *b, const char *n) { jfieldID f = fid(b, n, "I"); return f ? (*b->e)->GetIntField(b->e, b->o, f) : 0; }
static jfloat getF(Obj *b, const char *n) { jfieldID f = fid(b, n, "F"); return f ? (*b->e)->GetFloatField(b->e, b->o, f) : 0; }
static jlong getJ(Obj *b, const char *n) { jfieldID f = fid(b, n, "J"); return f ? (*b->e)->GetLongField(b->e, b->o, f) : 0; }
static void setI(Obj *b, const char *n, double v) { jfieldID f = fid(b, n, "I"); if (f) (*b->e)->SetIntField(b->e, b->o, f, (jint) lround(v)); }
static void setF(Obj *b, const char *n, double v) { jfieldID f = fid(b, n, "F"); if (f) (*b->e)->SetFloatField(b->e, b->o, f, (jfloat) v); }
static double r1(double x) { return round(x * 10) / 10; }
static double clampd(double x, double lo, double hi) { return x < lo ? lo : x > hi ? hi : x; }
static int lvl3(double x, double a, double b) { return x < a ? 0 : x < b ? 1 : 2; }

/* Body-fat % bands [sex][age <40, 40-59, 60+][under|over|obese] (Gallagher et al. 2000 chart). */
static const double BF_BAND[2][3][3] = {{{21, 33, 39}, {23, 34, 40}, {24, 36, 42}},
                                        {{8, 20, 25}, {11, 22, 28}, {13, 25, 30}}};
static const char *ACT[18] = {"bhOrientalFencing", "bhTaekwondo", "bhAerobic", "bhGolf", "bhBicycle",
    "bhMountainClimbing", "bhJogging", "bhTennis", "bhSwim", "bhFootball", "bhRacketBall", "bhGateBall",
    "bhRopeJumping", "bhBasketball", "bhSquash", "bhBadminton", "bhTableTennis", "bhWalking"};
static const double MET[18] = {10.3, 10.3, 7.3, 4.8, 7.5, 8.0, 7.0, 7.3, 6.0, 7.0, 7.0, 3.3,
    11.8, 6.5, 12.0, 5.5, 4.0, 3.5};

static jint calc(JNIEnv *e, jobject o, const char *enc, const char *dec, const char *enc2, const char *dec2,
                 int hasVfalLevel, int product) {
    Obj b = {e, o, (*e)->GetObjectClass(e, o)};
    int age = getI(&b, "bhAge"), sex = getI(&b, "bhSex"), type = getI(&b, "bhPeopleType");
    double h = getF(&b, "bhHeightCm"), w = getF(&b, "bhWeightKg");
    double z = getJ(&b, enc) / 1000.0, z2 = enc2 ? getJ(&b, enc2) / 1000.0 : z;
    setF(&b, dec, z);
    if (dec2) setF(&b, dec2, z2);
    if (age < 6 || age > 99) return E_AGE;
    if (h < 90 || h > 220) return E_HEIGHT;
    if (w < 10 || w > 200) return E_WEIGHT;
    if (sex < 0 || sex > 1) return E_SEX;
    if (type < 0 || type > 1) return E_PEOPLE_TYPE;
    if (z < 200 || z > 1200 || z2 < 200 || z2 > 1200) return E_IMPEDANCE;

    double m2 = h * h / 10000, bmi = r1(w / m2), ideal = 22 * m2, hr = h * h / z;
    double ffm = sex ? -10.68 + 0.65 * hr + 0.26 * w + 0.02 * z : -9.53 + 0.69 * hr + 0.17 * w + 0.02 * z;
    double bf = r1(clampd(100 * (1 - ffm / w), 3, 60));
    ffm = w * (1 - bf / 100);
    double fat = w - ffm, bone = 0.068 * ffm, muscle = ffm - bone;
    const double *band = BF_BAND[sex][age < 40 ? 0 : age < 60 ? 1 : 2];
    double mid = (band[0] + band[1]) / 2, lo = 1 - band[1] / 100, hi = 1 - band[0] / 100; /* lean share at band ends */
    double sm = 0.401 * hr + 3.825 * sex - 0.071 * age + 5.102, subShare = sex ? 0.85 : 0.90;
    int vfal = (int) clampd(round(fat * (1 - subShare) / 0.3), 1, 59); /* one level per 0.3 kg visceral fat */
    double bmr = 370 + 21.6 * ffm, mifNoAge = 10 * w + 6.25 * h + (sex ? 5 : -161);
    double bmrStd = 10 * ideal + 6.25 * h - 5 * age + (sex ? 5 : -161);
    double bodyAge = clampd(round((mifNoAge - bmr) / 5), fmax(6, age - 10), fmin(99, age + 10)); /* metabolic age */
    int bfLevel = bf < band[0] ? 0 : bf < mid ? 1 : bf < band[1] ? 2 : bf < band[2] ? 3 : 4;
    int muscleLevel = lvl3(muscle, ideal * lo * 0.932, ideal * hi * 0.932);

    setF(&b, "bhBMI", bmi);
    setI(&b, "bhBMILevel", bmi < 18.5 ? 0 : bmi < 25 ? 1 : bmi < 30 ? 2 : 3);
    setF(&b, "bhBMIListUnderOrNormal", 18.5);
    setF(&b, "bhBMIListNormalOrOver", 25);
    setF(&b, "bhBMIListOverOrObese", 30);
    setF(&b, "bhIdealWeightKg", r1(ideal));
    setF(&b, "bhTrimming", r1(100 * w / ideal));
    setF(&b, "bhBodyFatRate", bf);
    setF(&b, "bhBodyFatKg", r1(fat));
    setF(&b, "bhBodyFatFreeMassKg", r1(ffm));
    setF(&b, "bhBodyFatRateListUnderFatOrStandardMinus", band[0]);
    setF(&b, "bhBodyFatRateListStandardMinusOrStandardPlus", mid);
    setF(&b, "bhBodyFatRateListStandardPlusOrOverFat", band[1]);
    setF(&b, "bhBodyFatRateListOverFatOrObese", band[2]);
    setI(&b, "bhBodyFatRateLevel", bfLevel);
    setF(&b, "bhBodyFatSubCutRate", r1(bf * subShare));
    setF(&b, "bhBodyFatSubCutKg", r1(fat * subShare));
    setF(&b, "bhBodyFatSubCutRateListUnderOrStandard", r1(band[0] * subShare));
    setF(&b, "bhBodyFatSubCutRateListStandardOrOver", r1(band[1] * subShare));
    setI(&b, "bhBodyFatSubCutRateLevel", lvl3(bf, band[0], band[1]));
    setF(&b, "bhMuscleKg", r1(muscle));
    setF(&b, "bhMuscleRate", r1(100 * muscle / w));
    setF(&b, "bhMuscleKgListUnderOrStandard", r1(ideal * lo * 0.932));
    setF(&b, "bhMuscleKgListStandardOrExcellent", r1(ideal * hi * 0.932));
    setI(&b, "bhMuscleKgLevel", muscleLevel);
    setF(&b, "bhSkeletalMuscleKg", round(sm * 100) / 100);
    setF(&b, "bhSkeletalMuscleKgListUnderOrStandard", r1(sm * ideal * lo / ffm));
    setF(&b, "bhSkeletalMuscleKgListStandardOrExcellent", r1(sm * ideal * hi / ffm));
    setI(&b, "bhSkeletalMuscleKgLevel", lvl3(ffm, ideal * lo, ideal * hi));
    setF(&b, "bhBoneKg", r1(bone));
    setF(&b, "bhBoneKgListUnderOrStandard", r1(ideal * lo * 0.068));
    setF(&b, "bhBoneKgListStandardOrExcellent", r1(ideal * hi * 0.068));
    setI(&b, "bhBoneKgLevel", lvl3(bone, ideal * lo * 0.068, ideal * hi * 0.068));
    setF(&b, "bhWaterRate", r1(73.8 * ffm / w));
    setF(&b, "bhWaterRateListUnderOrStandard", r1(73.8 * lo));
    setF(&b, "bhWaterRateListStandardOrExcellent", r1(73.8 * hi));
    setI(&b, "bhWaterRateLevel", lvl3(73.8 * ffm / w, 73.8 * lo, 73.8 * hi));
    setF(&b, "bhProteinRate", r1(19.4 * ffm / w));
    setF(&b, "bhProteinRateListUnderOrStandard", r1(19.4 * lo));
    setF(&b, "bhProteinRateListStandardOrExcellent", r1(19.4 * hi));
    setI(&b, "bhProteinRateLevel", lvl3(19.4 * ffm / w, 19.4 * lo, 19.4 * hi));
    setI(&b, "bhVFAL", vfal);
    setI(&b, "bhVFALListStandardOrAlert", 10);
    setI(&b, "bhVFALListAlertOrDanger", 15);
    if (hasVfalLevel) setI(&b, "bhVFALLevel", lvl3(vfal, 10, 15));
    setI(&b, "bhBMR", bmr);
    setI(&b, "bhBMRListUnderOrStandard", bmrStd);
    setI(&b, "bhBMRLevel", bmr < round(bmrStd) ? 0 : 1);
    setI(&b, "bhBodyAge", bodyAge);
    setI(&b, "bhBodyScore", clampd(100 - 2 * fabs(bf - mid) - 2 * fabs(bmi - 22), 0, 100));
    setI(&b, "bhBodyType", (bfLevel == 0 ? 0 : bfLevel <= 2 ? 1 : 2) * 3 + muscleLevel); /* fat x muscle grid 0-8 */
    setI(&b, "bhProduct", product);
    for (int i = 0; i < 18; i++) setI(&b, ACT[i], MET[i] * w * 0.5); /* kcal per 30 min */
    return E_NONE;
}

#define VERSION(cls, lib) JNIEXPORT jstring JNICALL Java_com_zenretor_##cls##_getSDKVersion(JNIEnv *e, jobject o) { \
    return (*e)->NewStringUTF(e, lib " stand-in 1.0 (plain published formulas, not the vendor's)"); }

JNIEXPORT jint JNICALL Java_com_zenretor_bhBodyComposition_BhTwoLegs140_getBodyComposition(JNIEnv *e, jobject o) {
    return calc(e, o, "bhZTwoLegsEnCode", "bhZTwoLegsDeCode", 0, 0, 1, 1);
}
JNIEXPORT jint JNICALL Java_com_zenretor_bh3BodyComposition_BhTwoLegs240_getBodyComposition(JNIEnv *e, jobject o) {
    return calc(e, o, "bhZTwoLegsEnCode50Khz", "bhZTwoLegsDeCode50Khz",
                "bhZTwoLegsEnCode100Khz", "bhZTwoLegsDeCode100Khz", 0, 3);
}
JNIEXPORT jint JNICALL Java_com_zenretor_bh4BodyComposition_BhTwoArms140_getBodyComposition(JNIEnv *e, jobject o) {
    return calc(e, o, "bhZTwoArmsEnCode", "bhZTwoArmsDeCode", 0, 0, 0, 4);
}
VERSION(bhBodyComposition_BhTwoLegs140, "bhBodyComposition")
VERSION(bh3BodyComposition_BhTwoLegs240, "bh3BodyComposition")
VERSION(bh4BodyComposition_BhTwoArms140, "bh4BodyComposition")
