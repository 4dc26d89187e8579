// Stand-in for the scale SDK's user sex enum (com.dornenex.ppbase).
package com.dornenex.ppbase.vo;

public enum PPUserGender { PPUserGenderFemale, PPUserGenderMale }
