/*
 * Builds a fixed table of 140 named web colors. Each entry keeps an English name, a second name in
 * cn_name, a "#RRGGBB" hex string, and separate red, green and blue integers. Constructing a
 * ColorTable fills the public colorTable array by index, and callers then read entries straight
 * from the array and from Color's public fields. Color is a non-static inner class, so every entry
 * is tied to the ColorTable instance that created it.
 */
package com.ralranix.ieye.activity.util;

/**
 * Each instance builds its own 140 Color objects, so two ColorTable instances share no entries and
 * changing a field in one leaves the other untouched.
 */
public class ColorTable {

    /**
     * The length of 140 matches the indices 0 through 139 assigned in the constructor. The field
     * is public and not final, so callers can read, replace or overwrite single entries or the
     * whole array.
     */
    public Color[] colorTable=new Color[140];

    /**
     * Once this returns, every index from 0 to 139 holds a non-null Color whose hex string and r,
     * g, b values describe the same color. For example, colorTable[27] is "Blue" with "#0000FF"
     * and r=0, g=0, b=255.
     */
    public ColorTable(){
        for (int count = 0; count < 140; count++) {
            // Indices run in hue groups: pinks and purples first, then blues, cyans, greens,
            // yellows, oranges and reds, and finally whites and grays ending in black. Code that
            // picks entries by index range depends on this order.
            colorTable[0]=new Color("LightPink", "浅粉红", "#FFB6C1", 255, 182, 193);
            colorTable[1]=new Color("Pink", "粉红", "#FFC0CB", 255, 192, 203);
            // The hex string and the integers are the same numbers in two forms: "#DC143C" splits
            // into DC=220, 14=20 and 3C=60, which are the r, g and b passed after it.
            colorTable[2]=new Color("Crimson", "深红", "#DC143C", 220, 20, 60);
            // Fuchsia has exactly the same values as Magenta at index 12. A search by rgb or by r,
            // g, b alone matches both, and a scan that stops at its first hit returns index 12.
            colorTable[3]=new Color("LavenderBlush", "淡紫红", "#FFF0F5", 255, 240, 245);
            colorTable[4]=new Color("PaleVioletRed", "弱紫罗兰红", "#DB7093", 219, 112, 147);
            colorTable[5]=new Color("HotPink", "热情的粉红", "#FF69B4", 255, 105, 180);
            colorTable[6]=new Color("DeepPink", "深粉红", "#FF1493", 255, 20, 147);
            colorTable[7]=new Color("MediumVioletRed", "中紫罗兰红", "#C71585", 199, 21, 133);
            colorTable[8]=new Color("Orchid", "暗紫色", "#DA70D6", 218, 112, 214);
            colorTable[9]=new Color("Thistle", "蓟色", "#D8BFD8", 216, 191, 216);
            colorTable[10]=new Color("Plum", "洋李色", "#DDA0DD", 221, 160, 221);
            colorTable[11]=new Color("Violet", "紫罗兰", "#EE82EE", 238, 130, 238);
            colorTable[12]=new Color("Magenta", "玫瑰红", "#FF00FF", 255, 0, 255);
            colorTable[13]=new Color("Fuchsia", "紫红", "#FF00FF", 255, 0, 255);
            colorTable[14]=new Color("DarkMagenta", "深洋红", "#8B008B", 139, 0, 139);
            colorTable[15]=new Color("Purple", "紫色", "#800080", 128, 0, 128);
            colorTable[16]=new Color("MediumOrchid", "中兰花紫", "#BA55D3", 186, 85, 211);
            colorTable[17]=new Color("DarkViolet", "暗紫罗兰", "#9400D3", 148, 0, 211);
            colorTable[18]=new Color("DarkOrchid", "暗兰花紫", "#9932CC", 153, 50, 204);
            colorTable[19]=new Color("Indigo", "靛青", "#4B0082", 75, 0, 130);
            colorTable[20]=new Color("BlueViolet", "蓝紫罗兰", "#8A2BE2", 138, 43, 226);
            colorTable[21]=new Color("MediumPurple", "中紫色", "#9370DB", 147, 112, 219);
            colorTable[22] = new Color("MediumSlateBlue", "中暗蓝色", "#7B68EE", 123, 104, 238);
            colorTable[23] = new Color("SlateBlue", "石蓝色", "#6A5ACD", 106, 90, 205);
            colorTable[24] = new Color("DarkSlateBlue", "暗灰蓝色", "#483D8B", 72, 61, 139);
            colorTable[25] = new Color("Lavender", "淡紫色", "#E6E6FA", 230, 230, 250);
            colorTable[26] = new Color("GhostWhite", "幽灵白", "#F8F8FF", 248, 248, 255);
            colorTable[27] = new Color("Blue", "纯蓝", "#0000FF", 0, 0, 255);
            colorTable[28] = new Color("MediumBlue", "中蓝色", "#0000CD", 0, 0, 205);
            colorTable[29] = new Color("MidnightBlue", "午夜蓝", "#191970", 25, 25, 112);
            colorTable[30] = new Color("DarkBlue", "暗蓝色", "#00008B", 0, 0, 139);
            colorTable[31] = new Color("Navy", "海军蓝", "#000080", 0, 0, 128);
            colorTable[32] = new Color("RoyalBlue", "皇家蓝", "#4169E1", 65, 105, 225);
            colorTable[33] = new Color("CornflowerBlue", "矢车菊蓝", "#6495ED", 100, 149, 237);
            colorTable[34] = new Color("LightSteelBlue", "亮钢蓝", "#B0C4DE", 176, 196, 222);
            colorTable[35] = new Color("LightSlateGray", "亮蓝灰", "#778899", 119, 136, 153);
            colorTable[36] = new Color("SlateGray", "灰石色", "#708090", 112, 128, 144);
            colorTable[37] = new Color("DodgerBlue", "闪兰色", "#1E90FF", 30, 144, 255);
            colorTable[38] = new Color("AliceBlue", "爱丽丝蓝", "#F0F8FF", 240, 248, 255);
            colorTable[39] = new Color("SteelBlue", "钢蓝", "#4682B4", 70, 130, 180);
            // Aqua repeats Cyan's values from index 49, so a match on color values gives two
            // candidate indices and only en_name tells them apart.
            colorTable[40] = new Color("LightSkyBlue", "亮天蓝色", "#87CEFA", 135, 206, 250);
            colorTable[41] = new Color("SkyBlue", "天蓝色", "#87CEEB", 135, 206, 235);
            colorTable[42] = new Color("DeepSkyBlue", "深天蓝", "#00BFFF", 0, 191, 255);
            colorTable[43] = new Color("LightBlue", "亮蓝", "#ADD8E6", 173, 216, 230);
            colorTable[44] = new Color("PowderBlue", "粉蓝色", "#B0E0E6", 176, 224, 230);
            colorTable[45] = new Color("CadetBlue", "军兰色", "#5F9EA0", 95, 158, 160);
            colorTable[46] = new Color("Azure", "蔚蓝色", "#F0FFFF", 240, 255, 255);
            colorTable[47] = new Color("LightCyan", "淡青色", "#E0FFFF", 224, 255, 255);
            colorTable[48] = new Color("PaleTurquoise", "弱绿宝石", "#AFEEEE", 175, 238, 238);
            colorTable[49] = new Color("Cyan", "青色", "#00FFFF", 0, 255, 255);
            colorTable[50] = new Color("Aqua", "浅绿色", "#00FFFF", 0, 255, 255);
            colorTable[51] = new Color("DarkTurquoise", "暗绿宝石", "#00CED1", 0, 206, 209);
            colorTable[52] = new Color("DarkSlateGray", "暗瓦灰色", "#2F4F4F", 47, 79, 79);
            colorTable[53] = new Color("DarkCyan", "暗青色", "#008B8B", 0, 139, 139);
            colorTable[54] = new Color("Teal", "水鸭色", "#008080", 0, 128, 128);
            colorTable[55] = new Color("MediumTurquoise", "中绿宝石", "#48D1CC", 72, 209, 204);
            colorTable[56] = new Color("LightSeaGreen", "浅海洋绿", "#20B2AA", 32, 178, 170);
            colorTable[57] = new Color("Turquoise", "绿宝石", "#40E0D0", 64, 224, 208);
            colorTable[58] = new Color("Aquamarine", "宝石碧绿", "#7FFFD4", 127, 255, 212);
            colorTable[59] = new Color("MediumAquamarine", "中宝石碧绿", "#66CDAA", 102, 205, 170);
            colorTable[60] = new Color("MediumSpringGreen", "中春绿色", "#00FA9A", 0, 250, 154);
            colorTable[61] = new Color("MintCream", "薄荷奶油", "#F5FFFA", 245, 255, 250);
            colorTable[62] = new Color("SpringGreen", "春绿色", "#00FF7F", 0, 255, 127);
            colorTable[63] = new Color("MediumSeaGreen", "中海洋绿", "#3CB371", 60, 179, 113);
            colorTable[64] = new Color("SeaGreen", "海洋绿", "#2E8B57", 46, 139, 87);
            colorTable[65] = new Color("Honeydew", "蜜色", "#F0FFF0", 240, 255, 240);
            colorTable[66] = new Color("LightGreen", "淡绿色", "#90EE90", 144, 238, 144);
            colorTable[67] = new Color("PaleGreen", "弱绿色", "#98FB98", 152, 251, 152);
            // This cn_name is the same string as Chartreuse at index 74, so cn_name is not a
            // unique key. Index 96 repeats index 83's cn_name in the same way.
            colorTable[68] = new Color("DarkSeaGreen", "暗海洋绿", "#8FBC8F", 143, 188, 143);
            colorTable[69] = new Color("LimeGreen", "闪光深绿", "#32CD32", 50, 205, 50);
            colorTable[70] = new Color("Lime", "闪光绿", "#00FF00", 0, 255, 0);
            colorTable[71] = new Color("ForestGreen", "森林绿", "#228B22", 34, 139, 34);
            colorTable[72] = new Color("Green", "纯绿", "#008000", 0, 128, 0);
            colorTable[73] = new Color("DarkGreen", "暗绿色", "#006400", 0, 100, 0);
            colorTable[74] = new Color("Chartreuse", "黄绿色", "#7FFF00", 127, 255, 0);
            colorTable[75] = new Color("LawnGreen", "草绿色", "#7CFC00", 124, 252, 0);
            colorTable[76] = new Color("GreenYellow", "绿黄色", "#ADFF2F", 173, 255, 47);
            colorTable[77] = new Color("DarkOliveGreen", "暗橄榄绿", "#556B2F", 85, 107, 47);
            colorTable[78] = new Color("YellowGreen", "黄绿色", "#9ACD32", 154, 205, 50);
            colorTable[79] = new Color("OliveDrab", "橄榄褐色", "#6B8E23", 107, 142, 35);
            colorTable[80] = new Color("Beige", "米色", "#F5F5DC", 245, 245, 220);
            colorTable[81] = new Color("LightGoldenrodYellow", "亮菊黄", "#FAFAD2", 250, 250, 210);
            colorTable[82] = new Color("Ivory", "象牙色", "#FFFFF0", 255, 255, 240);
            colorTable[83] = new Color("LightYellow", "浅黄色", "#FFFFE0", 255, 255, 224);
            colorTable[84] = new Color("Yellow", "纯黄", "#FFFF00", 255, 255, 0);
            colorTable[85] = new Color("Olive", "橄榄", "#808000", 128, 128, 0);
            colorTable[86] = new Color("DarkKhaki", "暗黄褐色", "#BDB76B", 189, 183, 107);
            colorTable[87] = new Color("LemonChiffon", "柠檬绸", "#FFFACD", 255, 250, 205);
            colorTable[88] = new Color("PaleGoldenrod", "灰菊黄", "#EEE8AA", 238, 232, 170);
            colorTable[89] = new Color("Khaki", "黄褐色", "#F0E68C", 240, 230, 140);
            colorTable[90] = new Color("Gold", "金色", "#FFD700", 255, 215, 0);
            colorTable[91] = new Color("Cornsilk", "玉米丝色", "#FFF8DC", 255, 248, 220);
            colorTable[92] = new Color("Goldenrod", "金菊黄", "#DAA520", 218, 165, 32);
            colorTable[93] = new Color("DarkGoldenrod", "暗金菊黄", "#B8860B", 184, 134, 11);
            colorTable[94] = new Color("FloralWhite", "花的白色", "#FFFAF0", 255, 250, 240);
            colorTable[95] = new Color("OldLace", "老花色", "#FDF5E6", 253, 245, 230);
            colorTable[96] = new Color("Wheat", "浅黄色", "#F5DEB3", 245, 222, 179);
            colorTable[97] = new Color("Moccasin", "鹿皮色", "#FFE4B5", 255, 228, 181);
            colorTable[98] = new Color("Orange", "橙色", "#FFA500", 255, 165, 0);
            colorTable[99] = new Color("PapayaWhip", "番木色", "#FFEFD5", 255, 239, 213);
            colorTable[100] = new Color("BlanchedAlmond", "白杏色", "#FFEBCD", 255, 235, 205);
            colorTable[101] = new Color("NavajoWhite", "纳瓦白", "#FFDEAD", 255, 222, 173);
            colorTable[102] = new Color("AntiqueWhite", "古董白", "#FAEBD7", 250, 235, 215);
            colorTable[103] = new Color("Tan", "茶色", "#D2B48C", 210, 180, 140);
            colorTable[104] = new Color("BurlyWood", "硬木色", "#DEB887", 222, 184, 135);
            colorTable[105] = new Color("Bisque", "陶坯黄", "#FFE4C4", 255, 228, 196);
            colorTable[106] = new Color("DarkOrange", "深橙色", "#FF8C00", 255, 140, 0);
            colorTable[107] = new Color("Linen", "亚麻布", "#FAF0E6", 250, 240, 230);
            colorTable[108] = new Color("Peru", "秘鲁色", "#CD853F", 205, 133, 63);
            colorTable[109] = new Color("PeachPuff", "桃肉色", "#FFDAB9", 255, 218, 185);
            colorTable[110] = new Color("SandyBrown", "沙棕色", "#F4A460", 244, 164, 96);
            colorTable[111] = new Color("Chocolate", "巧克力色", "#D2691E", 210, 105, 30);
            colorTable[112] = new Color("SaddleBrown", "重褐色", "#8B4513", 139, 69, 19);
            colorTable[113] = new Color("Seashell", "海贝壳", "#FFF5EE", 255, 245, 238);
            colorTable[114] = new Color("Sienna", "黄土赭色", "#A0522D", 160, 82, 45);
            colorTable[115] = new Color("LightSalmon", "浅鲑鱼肉色", "#FFA07A", 255, 160, 122);
            colorTable[116] = new Color("Coral", "珊瑚", "#FF7F50", 255, 127, 80);
            colorTable[117] = new Color("OrangeRed", "橙红色", "#FF4500", 255, 69, 0);
            colorTable[118] = new Color("DarkSalmon", "深鲜肉", "#E9967A", 233, 150, 122);
            colorTable[119] = new Color("Tomato", "番茄红", "#FF6347", 255, 99, 71);
            colorTable[120] = new Color("MistyRose", "浅玫瑰色", "#FFE4E1", 255, 228, 225);
            // The last nine entries form a neutral ramp where r, g and b are equal and fall step
            // by step: 255, 245, 220, 211, 192, 169, 128, 105 and 0 for Black.
            colorTable[121] = new Color("Salmon", "鲜肉", "#FA8072", 250, 128, 114);
            colorTable[122] = new Color("Snow", "雪白色", "#FFFAFA", 255, 250, 250);
            colorTable[123] = new Color("LightCoral", "淡珊瑚色", "#F08080", 240, 128, 128);
            colorTable[124] = new Color("RosyBrown", "玫瑰棕色", "#BC8F8F", 188, 143, 143);
            colorTable[125] = new Color("IndianRed", "印度红", "#CD5C5C", 205, 92, 92);
            colorTable[126] = new Color("Red", "纯红", "#FF0000", 255, 0, 0);
            colorTable[127] = new Color("Brown", "棕色", "#A52A2A", 165, 42, 42);
            colorTable[128] = new Color("FireBrick", "火砖色", "#B22222", 178, 34, 34);
            colorTable[129] = new Color("DarkRed", "深红色", "#8B0000", 139, 0, 0);
            colorTable[130] = new Color("Maroon", "栗色", "#800000", 128, 0, 0);
            colorTable[131] = new Color("White", "纯白", "#FFFFFF", 255, 255, 255);
            colorTable[132] = new Color("WhiteSmoke", "白烟", "#F5F5F5", 245, 245, 245);
            colorTable[133] = new Color("Gainsboro", "淡灰色", "#DCDCDC", 220, 220, 220);
            colorTable[134] = new Color("LightGrey", "浅灰色", "#D3D3D3", 211, 211, 211);
            colorTable[135] = new Color("Silver", "银灰色", "#C0C0C0", 192, 192, 192);
            colorTable[136] = new Color("DarkGray", "深灰色", "#A9A9A9", 169, 169, 169);
            colorTable[137] = new Color("Gray", "灰色", "#808080", 128, 128, 128);
            colorTable[138] = new Color("DimGray", "暗淡灰", "#696969", 105, 105, 105);
            // Unlike the other entries, this cn_name is written with Unicode escapes and ends in a
            // run of spaces. Those spaces are part of the stored string, so equality checks,
            // lengths and displayed text for this entry include them.
            colorTable[139] = new Color("Black", "\u7eaf\u9ed1                        ", "#000000", 0, 0, 0);


        }
    }

    /**
     * Because this is an inner class and not static, a Color can only be created with an enclosing
     * ColorTable instance. Inside the constructor the enclosing instance is this; outside, code
     * needs the outer.new Color(...) form.
     */
    public class Color{
        /**
         * All six fields are public and mutable. Nothing keeps rgb in step with r, g and b after
         * construction, so a caller that changes one form must also update the other.
         */
        public String en_name;
        public String cn_name;
        /**
         * This field holds a '#' followed by six uppercase hex digits, two each for red, green and
         * blue in that order, matching r, g and b below.
         */
        public String rgb;
        public int r;
        public int g;
        public int b;

        /**
         * This leaves both names and rgb as null and r, g, b as 0. A Color made this way has no
         * hex string, unlike every entry the table itself creates.
         */
        public Color(){

        }

        /**
         * The arguments are stored exactly as given, with no range check on r, g, b and no parsing
         * of rgb. Keeping each value within 0 to 255 and matching the hex string is up to the
         * caller, as the table's own entries do.
         */
        public Color(String en_name, String cn_name,String rgb,int r,int g,int b){
            this.en_name=en_name;
            this.cn_name=cn_name;
            this.rgb=rgb;
            this.r=r;
            this.g=g;
            this.b=b;
        }
    }
}
