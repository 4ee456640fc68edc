/*
 * Shared constants for classes that implement this interface, such as Level. Six pairs of
 * five-entry image-name tables line up with six goal tables and one reward table, which also have
 * five entries each. The menu labels, HUD labels and the first goal table come from static helper
 * methods that run when the interface is initialised. Tip and hint texts are kept here too.
 */
package unnamed;

public interface Drawable
{
    /**
     * Integer division fixed at interface initialisation; a screen width of 320 gives 7 marks.
     */
    short PROGRESS_MARKS = (short) (SceneManager.screenWidth / 43); // marks on the loading bar
    String[] menuLabels = buildMenuLabels();
    String[] hudLabels = buildHudLabels();
    /**
     * Each DONE_ICONS_n and LOCKED_ICONS_n pair holds five names, one for each entry of the GOALS
     * and REWARDS tables.
     */
    String[] DONE_ICONS_0 = {"130.png","131.png","132.png","133.png","134.png"};
    String[] LOCKED_ICONS_0 = {"160.png","161.png","162.png","163.png","164.png"};
    String[] DONE_ICONS_1 = {"135.png","136.png","137.png","138.png","139.png"};
    String[] LOCKED_ICONS_1 = {"165.png","166.png","167.png","168.png","169.png"};
    String[] DONE_ICONS_2 = {"140.png","141.png","142.png","143.png","144.png"};
    String[] LOCKED_ICONS_2 = {"170.png","171.png","172.png","173.png","174.png"};
    String[] DONE_ICONS_3 = {"145.png","146.png","147.png","148.png","149.png"};
    String[] LOCKED_ICONS_3 = {"175.png","176.png","177.png","178.png","179.png"};
    String[] DONE_ICONS_4 = {"150.png","151.png","152.png","153.png","154.png"};
    String[] LOCKED_ICONS_4 = {"180.png","181.png","182.png","183.png","184.png"};
    String[] DONE_ICONS_5 = {"155.png","156.png","157.png","158.png","159.png"};
    String[] LOCKED_ICONS_5 = {"185.png","186.png","187.png","188.png","189.png"};


    /**
     * Filled by buildCosts, giving 15, 50, 150, 350, 550.
     */
    short[] GOALS_0 = buildCosts();
    short[] GOALS_1 = {3,10,25,50,90}; //游戏目标
    /**
     * Declared int rather than short because 50000 is larger than the short maximum of 32767.
     */
    int[] GOALS_2 = {1000,5000,15000,30000,50000};
    short[] GOALS_3 = {10,100,300,700,1200};

    short[] GOALS_4 = {3,18,50,90,160};
    short[] GOALS_5 = {1,5,10,20,30};
    /**
     * Five values, one for each goal step in every GOALS table.
     */
    short[] REWARDS = {5,10,15,20,25};

    //游戏细节,即提示框
    String[] tipTexts = {"相应颜色的罗盘对应相应颜色的插槽！","当门打开后,进入门进入下一关！",
            "带上头盔后可以破除冰墙！","收集星星,可获得积分！","如果有切换界面的操作、请耐心等待几秒！"};
    String[] HINTS = {"左右选择大关卡","按确认进入小关卡"};

    //菜单标签
    static String[] buildMenuLabels() {
        // Only the returned array reaches menuLabels: six in-game menu entries, indices 0 to 5.
        String[] chineseLabels = {"开始游戏", "成就记录", "积分排行", "游戏帮助", "游戏设置", "关于我们", "退出游戏"};
        String[] englishLabels = {"Start", "成就记录", "积分排行", "Help", "Set", "About", "Exit"};
        return new String[]{"继续游戏","重玩本关", "游戏设置","游戏帮助",  "返回主页", "退出游戏"};
    }


    //游戏HUD标签
    static String[] buildHudLabels() {
        String[] numberIcons = {"50.png", "51.png", "52.png", "53.png", "54.png", "55.png", "56.png",
                "57.png", "58.png", "59.png"};
        String[] iconRowA = {"80.png", "81.png", "82.png", "83.png", "84.png", "85.png"};
        String[] iconRowB = {"86.png", "87.png", "88.png", "89.png", "90.png", "91.png"};
        String[] buttonIcons = {"190.png", "192.png", "194.png", "197.png"};
        String[] pressedButtonIcons = {"191.png", "193.png", "195.png", "196.png", "198.png"};
        // Only this six-entry array reaches hudLabels.
        return new String[]{"镶嵌", "收集", "积分","动作","变色", "关卡"};
    }

    // 花费
    static short[] buildCosts() {
        String[] costIcons = {"190.png", "192.png", "162.png", "163.png", "164.png"};
        String[] pressedCostIcons = {"191.png", "193.png", "162.png", "163.png", "164.png"};
        // The result becomes GOALS_0 and is in ascending order, like the other goal tables.
        return new short[]{15, 50, 150, 350, 550};
    }
}
