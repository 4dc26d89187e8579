/*
 * Maps a body-measurement key and a rating label to a hex color string, so each rating can be
 * drawn in its own color. The lookup is a nested match: the outer one picks the metric key, and
 * the inner one picks the rating text. Any key or label not listed gets the fully transparent ARGB
 * value.
 */
package com.hn.shouliao.tools

/**
 * A stateless singleton, so the lookup can be called from anywhere without creating an instance.
 */
object BodyFatFlagDataTool {
    /**
     * Both arguments are matched by exact string equality, so a label with extra spaces or a
     * different spelling gets the transparent fallback; for example, ("BMI_name", "标准") returns
     * "#14CCAD".
     */
    fun getFlagColor(key:String,flagName:String):String{
       when(key){
           "BodyFatKg_name"->{

               // This inner match has no else branch, so an unlisted label leaves the when and
               // reaches the final return below.
               when(flagName){
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "偏高"-> return "#F43F31"
                   "过高"-> return "#C23227"
                   "严重偏高"-> return "#8F251D"
               }
           }
           "Weight_name"->{

               // Only three labels are listed here, so ("Weight_name", "过高") matches none of them
               // and falls through to "#00000000", though the same label gives "#C23227" under
               // BMI_name.
               when(flagName){
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "偏高"-> return "#F43F31"

               }
           }
           "BMR_name"->{
               //基础代谢 Bmr_name

               when(flagName){
                   "偏低"-> return "#F5A623"
                   "优秀"-> return "#14CCAD"
               }
           }
           "BMI_name"->{
               // From here on every inner match ends with an else that returns transparent
               // directly, so the final return is reached only from the three blocks above or from
               // an unknown key.
               when(flagName){//BMI_name
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "偏高"-> return "#F43F31"
                   "过高"-> return "#C23227"
                   else -> return "#00000000"
               }
           }
           "Bodyfat_name"->{
               when(flagName){//Bodyfat_name
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "偏高"-> return "#F43F31"
                   "过高"-> return "#C23227"
                   "超高"-> return "#8F251D"
                   else -> return "#00000000"
               }
           }
           "MusRate_name"->{
               // Here "不足" takes the same "#F5A623" that "偏低" maps to under the other keys.
               when(flagName){//MusRate_name
                   "不足"-> return "#F5A623"//绿 0F9982
                   "标准"-> return "#14CCAD"
                   "优秀"-> return "#0F9982"
                   else -> return "#00000000"
               }
           }
           "mus_name"->{
               when(flagName){//mus_name
                   "偏低"-> return "#F5A623" //绿 0F9982
                   "标准"-> return "#14CCAD"
                   "优秀"-> return "#0F9982"
                   else -> return "#00000000"
               }
           }
           "proteinPercentage_name"->{
               when(flagName){//proteinPercentage_name
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "优秀"-> return "#0F9982"
                   else -> return "#00000000"
               }
           }
           "water_name"->{
               when(flagName){//water_name
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "优秀"-> return "#0F9982"
                   else -> return "#00000000"
               }
           }
           "BodySubcutaneousFat_name"->{
               when(flagName){//BodySubcutaneousFat_name
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "偏高"-> return "#F43F31"
                   else -> return "#00000000"
               }
           }
           "BodySkeletal_name"->{
               when(flagName){//BodySkeletal_name
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "优秀"-> return "#0F9982"
                   else -> return "#00000000"
               }
           }
           "SkeletalMuscleKg_name"->{
               when(flagName){//SkeletalMuscleKg_name
                   "不足"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "优秀"-> return "#0F9982"
                   else -> return "#00000000"
               }
           }
           "visfat_name"->{
               // Under this key "偏高" maps to "#F5A623", not the "#F43F31" it gets elsewhere, and
               // "#F43F31" goes to "高" instead.
               when(flagName){//visfat_name
                   "标准"-> return "#14CCAD"
                   "偏高"-> return "#F5A623"
                   "高"-> return "#F43F31"
                   else -> return "#00000000"
               }
           }
           "MuscleControl_name"->{
               // Matches holding only an else, like this one, return transparent for every label,
               // so these keys never show a rating color.
               when(flagName){//MuscleControl_name
                   else -> return "#00000000"
               }
           }
           "BodyControlLiang_name"->{
               when(flagName){//BodyControlLiang_name
                   else -> return "#00000000"
               }
           }
           "BodyIdealWeight_name"->{
               when(flagName){//BodyIdealWeight_name
                   else -> return "#00000000"
               }
           }
           "BodyLBW_name"->{
               when(flagName){//BodyLBW_name
                   else -> return "#00000000"
               }
           }
           "bone_name"->{
               when(flagName){//bone_name
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "优秀"-> return "#0F9982"
                   else -> return "#00000000"
               }
           }
           "BodyControl_name"->{
               when(flagName){//BodyControl_name
                   else -> return "#00000000"
               }
           }
           "BodyType_name"->{
               when(flagName){//BodyType_name
                   else -> return "#00000000"
               }
           }
           "FatGrade_name"->{
               // This block has six listed labels, the most of any block, ending with "#5C1813"
               // for "极胖".
               when(flagName){//FatGrade_name
                   "偏瘦"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "偏胖"-> return "#F43F31"
                   "肥胖"-> return "#C23227"
                   "超胖"-> return "#8F251D"
                   "极胖"-> return "#5C1813"
                   else -> return "#00000000"
               }
           }
           "BodyScore_name"->{
               when(flagName){//BodyScore_name

                   else -> return "#00000000"
               }
           }
           "heart_name"->{

               when(flagName){//heart_name
                   "偏低"-> return "#F5A623"
                   "标准"-> return "#14CCAD"
                   "偏高"-> return "#F43F31"
                   "过高"-> return "#C23227"
                   else -> return "#00000000"
               }
           }
           "BodyHealth_name"->{

               when(flagName){//BodyHealth_name

                   else -> return "#00000000"
               }
           }
           "physicalAgeValue_name"->{
               // Only two labels get a color here, and "年轻" takes the "#14CCAD" that "标准" uses
               // under the other keys.
               when(flagName){//physicalAgeValue_name
                   "年轻"-> return "#14CCAD"
                   "偏大"-> return "#F43F31"
                   else -> return "#00000000"
               }
           }
       }
        // Reached for an unknown key or for an unlisted label in a block without else; the
        // eight-digit "#00000000" is ARGB with zero alpha, so it is fully transparent.
        return "#00000000"
    }
}
