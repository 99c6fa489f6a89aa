/*
 * Compile-time switches and shared settings: CHECK_REG_CODE decides whether
 * AccountManager.checkCode really checks codes, and SERVER_URL ends in a slash because request
 * paths are appended directly to it.
 */
package cn.ixnora;

public class Config {
    // 是否检查微信是否存在
    public static final boolean CHECK_WX_EXIST = true;
    // 是否检查注册码
    public static final boolean CHECK_REG_CODE = false;
    // 服务器路径
    public static final String SERVER_URL = "http://mobile.fruitshop.example:8080/";
    // 图片地址路径
    public static final String PIC_URL = "http://fruitshop.example/";
    /**
     * Not final, so code elsewhere can change it while the app runs.
     */
    public static int PRODUCTS_PER_ROW = 2; // 商品列表中，每行显示的商品数量
    public static final int INIT_PICTURES_COUNT = 4; // 初始显示的图片数量

}
