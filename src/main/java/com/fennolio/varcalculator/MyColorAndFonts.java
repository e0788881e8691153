/*
 * Gathers package-wide constants for the app's look: colour values as strings of a # followed by
 * six hex digits, grouped by hue and shade, and font file paths named font0 to font53. The class
 * has no methods and nothing that changes at run time; each field is a static final String with a
 * literal value, which Java treats as a compile-time constant. None of the fields is public, so
 * only classes in com.fennolio.varcalculator can read them.
 */
package com.fennolio.varcalculator;

/**
 * Because each field is a compile-time constant, Java copies its text into every class that reads
 * it; after editing a value, rebuild those classes too, or they keep the old text. Nothing needs
 * an instance, since every member is static.
 */
public class MyColorAndFonts {
	/**
	 * Each colour string is three hex pairs for red, green and blue, with no alpha pair; Amber500
	 * below, #FFC107, works out to red 255, green 193, blue 7. Like most hues, Amber has ten
	 * numbered rows, 50 and 100 to 900, then four A rows, and the numbered rows darken as the
	 * number rises, from #FFF8E1 at 50 to #FF6F00 at 900.
	 */
	static final String Amber50 = "#FFF8E1";
	static final String Amber100 = "#FFECB3";
	static final String Amber200 = "#FFE082";
	static final String Amber300 = "#FFD54F";
	static final String Amber400 = "#FFCA28";
	static final String Amber500 = "#FFC107";
	static final String Amber600 = "#FFB300";
	static final String Amber700 = "#FFA000";
	static final String Amber800 = "#FF8F00";
	static final String Amber900 = "#FF6F00";
	/**
	 * The A rows come after 900 but do not continue its darkening: AmberA100, #FFE57F, has a green
	 * of E5, 229, which falls between Amber100 at 236 and Amber200 at 224.
	 */
	static final String AmberA100 = "#FFE57F";
	static final String AmberA200 = "#FFD740";
	static final String AmberA400 = "#FFC400";
	static final String AmberA700 = "#FFAB00";
	/**
	 * Hues are declared in alphabetical order, so the single value Black sits between the Amber
	 * and Blue groups, as White sits between Teal and Yellow; all three of Black's pairs are 00.
	 * Declaration order does not change any value.
	 */
	static final String Black = "#000000";
	static final String Blue50 = "#E3F2FD";
	static final String Blue100 = "#BBDEFB";
	static final String Blue200 = "#90CAF9";
	static final String Blue300 = "#64B5F6";
	static final String Blue400 = "#42A5F5";
	/**
	 * #2196F3 is red 33, green 150, blue 243; in every Blue row, A rows included, the blue pair is
	 * the largest of the three.
	 */
	static final String Blue500 = "#2196F3";
	static final String Blue600 = "#1E88E5";
	static final String Blue700 = "#1976D2";
	static final String Blue800 = "#1565C0";
	static final String Blue900 = "#0D47A1";
	static final String BlueA100 = "#82B1FF";
	static final String BlueA200 = "#448AFF";
	static final String BlueA400 = "#2979FF";
	static final String BlueA700 = "#2962FF";
	/**
	 * Blue_Grey, Brown and Grey are the three hues that stop at 900 with no A rows, so a name such
	 * as Blue_GreyA100 does not exist. The underscore joins two-word hue names here and in
	 * Deep_Orange, Deep_Purple, Light_Blue and Light_Green.
	 */
	static final String Blue_Grey50 = "#ECEFF1";
	static final String Blue_Grey100 = "#CFD8DC";
	static final String Blue_Grey200 = "#B0BEC5";
	static final String Blue_Grey300 = "#90A4AE";
	static final String Blue_Grey400 = "#78909C";
	static final String Blue_Grey500 = "#607D8B";
	static final String Blue_Grey600 = "#546E7A";
	static final String Blue_Grey700 = "#455A64";
	static final String Blue_Grey800 = "#37474F";
	static final String Blue_Grey900 = "#263238";
	static final String Brown50 = "#EFEBE9";
	static final String Brown100 = "#D7CCC8";
	static final String Brown200 = "#BCAAA4";
	static final String Brown300 = "#A1887F";
	static final String Brown400 = "#8D6E63";
	static final String Brown500 = "#795548";
	static final String Brown600 = "#6D4C41";
	static final String Brown700 = "#5D4037";
	static final String Brown800 = "#4E342E";
	static final String Brown900 = "#3E2723";
	static final String Cyan50 = "#E0F7FA";
	static final String Cyan100 = "#B2EBF2";
	static final String Cyan200 = "#80DEEA";
	static final String Cyan300 = "#4DD0E1";
	static final String Cyan400 = "#26C6DA";
	/**
	 * Cyan500, #00BCD4, is red 0, green 188, blue 212; Cyan's A rows, such as CyanA200 #18FFFF,
	 * push green and blue to FF, 255.
	 */
	static final String Cyan500 = "#00BCD4";
	static final String Cyan600 = "#00ACC1";
	static final String Cyan700 = "#0097A7";
	static final String Cyan800 = "#00838F";
	static final String Cyan900 = "#006064";
	static final String CyanA100 = "#84FFFF";
	static final String CyanA200 = "#18FFFF";
	static final String CyanA400 = "#00E5FF";
	static final String CyanA700 = "#00B8D4";
	static final String Deep_Orange50 = "#FBE9E7";
	static final String Deep_Orange100 = "#FFCCBC";
	static final String Deep_Orange200 = "#FFAB91";
	static final String Deep_Orange300 = "#FF8A65";
	static final String Deep_Orange400 = "#FF7043";
	/**
	 * #FF5722 is red 255, green 87, blue 34; by Deep_Orange700, #E64A19, the red pair has dropped
	 * to E6, 230, as the shade darkens.
	 */
	static final String Deep_Orange500 = "#FF5722";
	static final String Deep_Orange600 = "#F4511E";
	static final String Deep_Orange700 = "#E64A19";
	static final String Deep_Orange800 = "#D84315";
	static final String Deep_Orange900 = "#BF360C";
	static final String Deep_OrangeA100 = "#FF9E80";
	static final String Deep_OrangeA200 = "#FF6E40";
	static final String Deep_OrangeA400 = "#FF3D00";
	static final String Deep_OrangeA700 = "#DD2C00";
	static final String Deep_Purple50 = "#EDE7F6";
	static final String Deep_Purple100 = "#D1C4E9";
	static final String Deep_Purple200 = "#B39DDB";
	static final String Deep_Purple300 = "#9575CD";
	static final String Deep_Purple400 = "#7E57C2";
	/**
	 * Deep_Purple500, #673AB7, is red 103, green 58, blue 183, with blue the largest pair.
	 */
	static final String Deep_Purple500 = "#673AB7";
	static final String Deep_Purple600 = "#5E35B1";
	static final String Deep_Purple700 = "#512DA8";
	static final String Deep_Purple800 = "#4527A0";
	static final String Deep_Purple900 = "#311B92";
	static final String Deep_PurpleA100 = "#B388FF";
	static final String Deep_PurpleA200 = "#7C4DFF";
	static final String Deep_PurpleA400 = "#651FFF";
	static final String Deep_PurpleA700 = "#6200EA";
	static final String Green50 = "#E8F5E9";
	static final String Green100 = "#C8E6C9";
	static final String Green200 = "#A5D6A7";
	static final String Green300 = "#81C784";
	static final String Green400 = "#66BB6A";
	/**
	 * #4CAF50 is red 76, green 175, blue 80; Light_Green500 further down, #8BC34A, is a separate
	 * constant at 139, 195, 74.
	 */
	static final String Green500 = "#4CAF50";
	static final String Green600 = "#43A047";
	static final String Green700 = "#388E3C";
	static final String Green800 = "#2E7D32";
	static final String Green900 = "#1B5E20";
	static final String GreenA100 = "#B9F6CA";
	static final String GreenA200 = "#69F0AE";
	static final String GreenA400 = "#00E676";
	static final String GreenA700 = "#00C853";
	/**
	 * Every Grey row repeats one hex pair three times, so red, green and blue are equal: Grey50,
	 * #FAFAFA, is 250 each and Grey500, #9E9E9E, is 158 each.
	 */
	static final String Grey50 = "#FAFAFA";
	static final String Grey100 = "#F5F5F5";
	static final String Grey200 = "#EEEEEE";
	static final String Grey300 = "#E0E0E0";
	static final String Grey400 = "#BDBDBD";
	static final String Grey500 = "#9E9E9E";
	static final String Grey600 = "#757575";
	static final String Grey700 = "#616161";
	static final String Grey800 = "#424242";
	static final String Grey900 = "#212121";
	static final String Indigo50 = "#E8EAF6";
	static final String Indigo100 = "#C5CAE9";
	static final String Indigo200 = "#9FA8DA";
	static final String Indigo300 = "#7986CB";
	static final String Indigo400 = "#5C6BC0";
	static final String Indigo500 = "#3F51B5";
	static final String Indigo600 = "#3949AB";
	static final String Indigo700 = "#303F9F";
	static final String Indigo800 = "#283593";
	static final String Indigo900 = "#1A237E";
	static final String IndigoA100 = "#8C9EFF";
	static final String IndigoA200 = "#536DFE";
	static final String IndigoA400 = "#3D5AFE";
	static final String IndigoA700 = "#304FFE";
	static final String Light_Blue50 = "#E1F5FE";
	static final String Light_Blue100 = "#B3E5FC";
	static final String Light_Blue200 = "#81D4FA";
	static final String Light_Blue300 = "#4FC3F7";
	static final String Light_Blue400 = "#29B6F6";
	/**
	 * Light_Blue500, #03A9F4, is 3, 169, 244 and Blue500 is 33, 150, 243; the two are separate
	 * groups, so code choosing a blue must name the group as well as the shade.
	 */
	static final String Light_Blue500 = "#03A9F4";
	static final String Light_Blue600 = "#039BE5";
	static final String Light_Blue700 = "#0288D1";
	static final String Light_Blue800 = "#0277BD";
	static final String Light_Blue900 = "#01579B";
	static final String Light_BlueA100 = "#80D8FF";
	static final String Light_BlueA200 = "#40C4FF";
	static final String Light_BlueA400 = "#00B0FF";
	static final String Light_BlueA700 = "#0091EA";
	static final String Light_Green50 = "#F1F8E9";
	static final String Light_Green100 = "#DCEDC8";
	static final String Light_Green200 = "#C5E1A5";
	static final String Light_Green300 = "#AED581";
	static final String Light_Green400 = "#9CCC65";
	static final String Light_Green500 = "#8BC34A";
	static final String Light_Green600 = "#7CB342";
	static final String Light_Green700 = "#689F38";
	static final String Light_Green800 = "#558B2F";
	static final String Light_Green900 = "#33691E";
	static final String Light_GreenA100 = "#CCFF90";
	static final String Light_GreenA200 = "#B2FF59";
	static final String Light_GreenA400 = "#76FF03";
	static final String Light_GreenA700 = "#64DD17";
	static final String Lime50 = "#F9FBE7";
	static final String Lime100 = "#F0F4C3";
	static final String Lime200 = "#E6EE9C";
	static final String Lime300 = "#DCE775";
	static final String Lime400 = "#D4E157";
	/**
	 * Lime500, #CDDC39, is red 205, green 220, blue 57.
	 */
	static final String Lime500 = "#CDDC39";
	static final String Lime600 = "#C0CA33";
	static final String Lime700 = "#AFB42B";
	static final String Lime800 = "#9E9D24";
	static final String Lime900 = "#827717";
	static final String LimeA100 = "#F4FF81";
	static final String LimeA200 = "#EEFF41";
	static final String LimeA400 = "#C6FF00";
	static final String LimeA700 = "#AEEA00";
	static final String Orange50 = "#FFF3E0";
	static final String Orange100 = "#FFE0B2";
	static final String Orange200 = "#FFCC80";
	static final String Orange300 = "#FFB74D";
	static final String Orange400 = "#FFA726";
	/**
	 * Orange500, #FF9800, is red 255, green 152, blue 0, between Amber500 at green 193 and
	 * Deep_Orange500 at green 87.
	 */
	static final String Orange500 = "#FF9800";
	static final String Orange600 = "#FB8C00";
	static final String Orange700 = "#F57C00";
	static final String Orange800 = "#EF6C00";
	static final String Orange900 = "#E65100";
	static final String OrangeA100 = "#FFD180";
	static final String OrangeA200 = "#FFAB40";
	static final String OrangeA400 = "#FF9100";
	static final String OrangeA700 = "#FF6D00";
	static final String Pink50 = "#FCE4EC";
	static final String Pink100 = "#F8BBD0";
	static final String Pink200 = "#F48FB1";
	static final String Pink300 = "#F06292";
	static final String Pink400 = "#EC407A";
	static final String Pink500 = "#E91E63";
	static final String Pink600 = "#D81B60";
	static final String Pink700 = "#C2185B";
	static final String Pink800 = "#AD1457";
	static final String Pink900 = "#880E4F";
	static final String PinkA100 = "#FF80AB";
	static final String PinkA200 = "#FF4081";
	static final String PinkA400 = "#F50057";
	static final String PinkA700 = "#C51162";
	static final String Purple50 = "#F3E5F5";
	static final String Purple100 = "#E1BEE7";
	static final String Purple200 = "#CE93D8";
	static final String Purple300 = "#BA68C8";
	static final String Purple400 = "#AB47BC";
	/**
	 * Purple500, #9C27B0, is red 156, green 39, blue 176.
	 */
	static final String Purple500 = "#9C27B0";
	static final String Purple600 = "#8E24AA";
	static final String Purple700 = "#7B1FA2";
	static final String Purple800 = "#6A1B9A";
	static final String Purple900 = "#4A148C";
	static final String PurpleA100 = "#EA80FC";
	static final String PurpleA200 = "#E040FB";
	static final String PurpleA400 = "#D500F9";
	static final String PurpleA700 = "#AA00FF";
	static final String Red50 = "#FFEBEE";
	static final String Red100 = "#FFCDD2";
	static final String Red200 = "#EF9A9A";
	static final String Red300 = "#E57373";
	static final String Red400 = "#EF5350";
	/**
	 * Red500, #F44336, is red 244, green 67, blue 54; RedA700, #D50000, keeps only a red pair,
	 * 213, with green and blue at zero.
	 */
	static final String Red500 = "#F44336";
	static final String Red600 = "#E53935";
	static final String Red700 = "#D32F2F";
	static final String Red800 = "#C62828";
	static final String Red900 = "#B71C1C";
	static final String RedA100 = "#FF8A80";
	static final String RedA200 = "#FF5252";
	static final String RedA400 = "#FF1744";
	static final String RedA700 = "#D50000";
	static final String Teal50 = "#E0F2F1";
	static final String Teal100 = "#B2DFDB";
	static final String Teal200 = "#80CBC4";
	static final String Teal300 = "#4DB6AC";
	static final String Teal400 = "#26A69A";
	/**
	 * Teal500, #009688, is red 0, green 150, blue 136.
	 */
	static final String Teal500 = "#009688";
	static final String Teal600 = "#00897B";
	static final String Teal700 = "#00796B";
	static final String Teal800 = "#00695C";
	static final String Teal900 = "#004D40";
	static final String TealA100 = "#A7FFEB";
	static final String TealA200 = "#64FFDA";
	static final String TealA400 = "#1DE9B6";
	static final String TealA700 = "#00BFA5";
	/**
	 * White's three pairs are all FF, 255 each, the top of the range that Black's 00 pairs start.
	 */
	static final String White = "#FFFFFF";
	static final String Yellow50 = "#FFFDE7";
	static final String Yellow100 = "#FFF9C4";
	static final String Yellow200 = "#FFF59D";
	static final String Yellow300 = "#FFF176";
	static final String Yellow400 = "#FFEE58";
	/**
	 * Yellow500, #FFEB3B, is red 255, green 235, blue 59; YellowA200, #FFFF00, sets red and green
	 * to 255 and blue to 0.
	 */
	static final String Yellow500 = "#FFEB3B";
	static final String Yellow600 = "#FDD835";
	static final String Yellow700 = "#FBC02D";
	static final String Yellow800 = "#F9A825";
	static final String Yellow900 = "#F57F17";
	static final String YellowA100 = "#FFFF8D";
	static final String YellowA200 = "#FFFF00";
	static final String YellowA400 = "#FFEA00";
	static final String YellowA700 = "#FFD600";

	/**
	 * Font paths are relative, begin with fonts/, and carry their own extension, .ttf or .otf,
	 * mixed freely through the list, so a loader must use each string as written; the number in a
	 * field name is only its place in this list.
	 */
	static final String font0 = "fonts/alexbrush_regular.ttf";
	static final String font1 = "fonts/aller_rg.ttf";
	static final String font2 = "fonts/aller_bd.ttf";
	static final String font3 = "fonts/aller_it.ttf";
	static final String font4 = "fonts/allura_regular.otf";
	static final String font5 = "fonts/amaticsc_regular.ttf";
	static final String font6 = "fonts/amatic_bold.ttf";
	static final String font7 = "fonts/arizonia_regular.ttf";
	static final String font8 = "fonts/blackjack.otf";
	static final String font9 = "fonts/caviardreams.ttf";
	static final String font10 = "fonts/caviar_dreams_bold.ttf";
	static final String font11 = "fonts/caviardreams_italic.ttf";
	static final String font12 = "fonts/chunkfive.otf";
	static final String font13 = "fonts/colabreg.otf";
	static final String font14 = "fonts/colabbol.otf";
	static final String font15 = "fonts/droidsans.ttf";
	static final String font16 = "fonts/droidsans_bold.ttf";
	static final String font17 = "fonts/grandhotel_regular.otf";
	static final String font18 = "fonts/great_vibes.ttf";
	static final String font19 = "fonts/josefinsans_regular.ttf";
	static final String font20 = "fonts/josefinsans_bold.ttf";
	static final String font21 = "fonts/josefinsans_italic.ttf";
	static final String font22 = "fonts/kaushanscript_regular.otf";
	static final String font23 = "fonts/leaguegothic_regular.otf";
	static final String font24 = "fonts/leaguegothic_italic.otf";
	static final String font25 = "fonts/lobstertwo_regular.otf";
	static final String font26 = "fonts/lobstertwo_bold.otf";
	static final String font27 = "fonts/lobstertwo_italic.otf";
	static final String font28 = "fonts/montserrat_regular.otf";
	static final String font29 = "fonts/montserrat_bold.otf";
	static final String font30 = "fonts/montserrat_italic.otf";
	/**
	 * Styles of one family do not follow a fixed order: font1 to font3 run regular, bold, italic,
	 * but font31 to font33 run bold, regular, black, so a style cannot be found by adding an
	 * offset to a family's first number.
	 */
	static final String font31 = "fonts/ostrichsans_bold.otf";
	static final String font32 = "fonts/ostrich_regular.ttf";
	static final String font33 = "fonts/ostrichsans_black.otf";
	static final String font34 = "fonts/oswald_regular.ttf";
	static final String font35 = "fonts/oswald_bold.ttf";
	static final String font36 = "fonts/oswald_regularitalic.ttf";
	static final String font37 = "fonts/pacifico.ttf";
	static final String font38 = "fonts/playfairdisplay_regular.otf";
	static final String font39 = "fonts/playfairdisplay_bold.otf";
	static final String font40 = "fonts/playfairdisplay_italic.otf";
	/**
	 * This family has regular and bold entries, font41 and font42, with no italic.
	 */
	static final String font41 = "fonts/roboto.ttf";
	static final String font42 = "fonts/roboto_bold.ttf";
	static final String font43 = "fonts/sail_regular.otf";
	static final String font44 = "fonts/seasrn__.ttf";
	static final String font45 = "fonts/titillium_regular.otf";
	static final String font46 = "fonts/titillium_bold.otf";
	static final String font47 = "fonts/titillium_regularitalic.otf";
	/**
	 * Here bold, font48, comes before the regular font49, another place where number order does
	 * not follow style.
	 */
	static final String font48 = "fonts/urw-palladio-l-bold.ttf";
	static final String font49 = "fonts/urw-palladio-l.ttf";
	static final String font50 = "fonts/walkway.ttf";
	static final String font51 = "fonts/walkway_bold.ttf";
	static final String font52 = "fonts/walkway_ital.ttf";
	/**
	 * The last entry, so valid numbers run from 0 to 53, 54 paths in all; adding a path as font54
	 * keeps every existing number pointing where it did.
	 */
	static final String font53 = "fonts/windsong.ttf";
}
