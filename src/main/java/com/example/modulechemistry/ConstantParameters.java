/*
 * Holds the app's fixed content as static arrays and strings that the list and reaction screens
 * read by index. Eight drawables are reused for every picture, so several entries share one image.
 * Each group of parallel arrays must change together: adding a name without its image, colour or
 * text shifts or breaks the lookups at that index.
 */
package com.example.modulechemistry;

/**
 * Content of the magnesium app: encyclopedia topics and their texts, the home list of reaction
 * types and the reactants of each reaction screen. Arrays read in parallel have equal lengths; a
 * reactant's index is its id in the screen's equation switch.
 */
public class ConstantParameters {

    /**
     * Each constant names one drawable, so the arrays below can repeat it by colour instead of
     * spelling out resource ids.
     */
    private static final int RED = R.drawable.mg_placeholder_red;
    private static final int ORANGE = R.drawable.mg_placeholder_orange;
    private static final int YELLOW = R.drawable.mg_placeholder_yellow;
    private static final int GREEN = R.drawable.mg_placeholder_green;
    private static final int TEAL = R.drawable.mg_placeholder_teal;
    private static final int BLUE = R.drawable.mg_placeholder_blue;
    private static final int PURPLE = R.drawable.mg_placeholder_purple;
    private static final int GREY = R.drawable.mg_placeholder_grey;

    // ---------- encyclopedia ----------
    public static final int[] images = {GREY, BLUE, RED, PURPLE, ORANGE, GREEN, YELLOW, TEAL};
    /**
     * Matches images index by index, for example titles[2] 化学性质 pairs with images[2] RED.
     */
    public static final String[] titles = {"矿藏分布", "物理性质", "化学性质", "同位素", "制备方法", "应用领域", "注意事项", "发现简史"};

    /**
     * Each topic text starts with eight spaces, which act as a paragraph indent when it is shown.
     */
    public static final String KZFB = "        镁在地壳中的质量分数约为2%，居第八位。镁的化学性质活泼，在自然界中只以化合态存在。"
            + "主要矿物有菱镁矿（MgCO₃）、白云石（CaCO₃·MgCO₃）、水镁石（Mg(OH)₂）和光卤石（KCl·MgCl₂·6H₂O）。"
            + "海水和盐湖卤水中含有大量镁离子，是提取镁的重要来源。我国菱镁矿储量丰富，主要分布在辽宁。";
    public static final String WLXZ = "        镁是银白色的轻金属，有良好的延展性和导热、导电性。"
            + "密度1.74 g/cm³，约为铝的三分之二；熔点650 ℃，沸点1090 ℃。";
    public static final String HXXZ = "        镁的原子序数为12，位于元素周期表第三周期第ⅡA族，原子最外层有2个电子，化合价为+2。"
            + "镁是活泼金属，在空气中表面会生成一层薄的氧化膜。镁能在氧气、氮气和二氧化碳中燃烧，发出耀眼的白光；"
            + "能与热水反应放出氢气；能与酸反应生成镁盐和氢气；还能从某些盐溶液中置换出较不活泼的金属。";
    public static final String TWS = "        自然界中的镁由三种稳定同位素组成：²⁴Mg（约79%）、²⁵Mg（约10%）和²⁶Mg（约11%），"
            + "镁的相对原子质量约为24.31。镁还有多种人工放射性同位素，其中²⁸Mg的半衰期约为21小时。";
    public static final String ZBFF = "        工业上主要用电解法和热还原法制取金属镁。";
    public static final String YYLY = "        镁是最轻的常用结构金属，广泛用于交通、冶金、照明和医药等领域。";
    public static final String ZYSX = "        镁粉和镁屑易燃，应远离火源，密封存放在干燥处。镁着火时不能用水或二氧化碳灭火，"
            + "因为镁能与热水反应放出氢气，也能在二氧化碳中继续燃烧，应用干沙覆盖灭火。观察镁燃烧时不要直视它发出的强光。";
    public static final String FXJS = "        1755年，英国化学家布莱克确认苦土（氧化镁）是一种与石灰不同的物质。"
            + "1808年，英国化学家戴维用电解法首次制得少量金属镁。后来法国化学家比西用钾还原无水氯化镁，制得了较多的金属镁。"
            + "镁的名称来自希腊的马格尼西亚（Magnesia）地区。";

    /**
     * Four titles pair with four contents by index; adding a title needs its content at the same
     * position.
     */
    public static final String[] itemTitles_YYLY = {"镁合金", "冶金", "照明与烟火", "医药与农业"};
    public static final String[] itemContents_YYLY = {
            "镁与铝、锌、锰等制成的合金密度小、强度高，用于汽车和飞机零件以及手机、笔记本电脑的外壳。",
            "镁可作还原剂制取钛、锆、铀等金属，也用于钢铁脱硫和球墨铸铁的球化处理。",
            "镁燃烧时发出耀眼的白光，可用于制造照明弹、信号弹和烟花。",
            "氧化镁、氢氧化镁可作抗酸药，硫酸镁可作泻药；镁是叶绿素的组成元素，镁肥能促进植物生长。"};
    /**
     * Three methods, each paired with its description at the same index.
     */
    public static final String[] itemTitles_ZBFF = {"电解法", "热还原法", "从海水中提取"};
    public static final String[] itemContents_ZBFF = {
            "将无水氯化镁熔化后电解，镁在阴极析出：MgCl₂（熔融）==通电== Mg + Cl₂↑。",
            "将煅烧白云石得到的氧化镁和氧化钙与硅铁混合，在高温和真空下用硅还原：2MgO + 2CaO + Si ==高温== 2Mg↑ + Ca₂SiO₄，镁蒸气冷凝后得到金属镁。",
            "向海水中加入石灰乳使镁离子沉淀为氢氧化镁，过滤后用盐酸溶解得到氯化镁，再经浓缩、结晶、脱水，最后电解熔融的氯化镁。"};

    // ---------- home list of reaction types ----------
    public static final int[] FuncImages = {RED, ORANGE, GREEN, PURPLE, BLUE};
    /**
     * FuncImages, FuncTitles, FuncColors and FuncExplains each hold five entries read at the same
     * index; the colours go to Color.parseColor, so each must stay a valid "#RRGGBB" string.
     */
    public static final String[] FuncTitles = {"燃烧", "加热", "盐溶液", "碱性溶液", "酸性溶液"};
    public static final String[] FuncColors = {"#E53935", "#FB8C00", "#43A047", "#8E24AA", "#1E88E5"};
    public static final String[] FuncExplains = {
            "镁在氧气、氮气、二氧化碳等物质中燃烧",
            "镁与热水反应，镁盐受热分解",
            "镁从盐溶液中置换出较不活泼的金属",
            "镁盐溶液与碱性溶液生成沉淀",
            "镁及其氧化物、氢氧化物与酸反应"};

    // ---------- reactants of each reaction screen ----------
    public static final String[] RanShaoNames = {"氧气", "氮气", "氯气", "水", "二氧化碳", "二氧化氮", "二氧化硫"};
    /**
     * Seven images, one for each of the seven RanShaoNames.
     */
    public static final int[] RanShaoImages = {RED, BLUE, GREEN, TEAL, GREY, ORANGE, YELLOW};
    public static final String[] JiaReNames = {"热水", "碳酸镁", "硝酸镁"};
    public static final int[] JiaReImages = {TEAL, GREY, ORANGE};
    /**
     * Eight salts paired with the eight YanRongYeImages.
     */
    public static final String[] YanRongYeNames = {"氯化铁", "硫酸铁", "硝酸铁", "硝酸铝", "氯化铜", "硫酸铜", "硝酸铜", "氯化铝"};
    public static final int[] YanRongYeImages = {RED, ORANGE, YELLOW, GREY, GREEN, BLUE, TEAL, PURPLE};
    public static final String[] SuanRongYeNames = {"盐酸", "硫酸", "硝酸", "碳酸", "醋酸"};
    public static final int[] SuanRongYeImages = {RED, ORANGE, YELLOW, GREEN, BLUE};
    /**
     * This order fixes the ids that LiquorAlkalinityActivity switches on: 0 氢氧化钠 through 3 氨水 have
     * their own cases, and 4 碳酸钠 falls to the default.
     */
    public static final String[] JianRongYeNames = {"氢氧化钠", "氢氧化钾", "氢氧化钙", "氨水", "碳酸钠"};
    public static final int[] JianRongYeImages = {PURPLE, BLUE, GREY, TEAL, GREEN};
}
