/*
 * Process-wide startup that initialises stored preferences and then in-memory data before any
 * screen runs.
 */
package cn.ixnora;

import android.app.Application;

import cn.ixnora.memory.Memory;
import cn.ixnora.storage.Preference;

public class Xian800Application extends Application {

    public Xian800Application() {
    }

    @Override
    public void onCreate() {
        // Runs before Memory.load, so preferences are set up by the time memory data is loaded.
        Preference.init(this); // 初始化全局参数
        Memory.load(this); // 加载内存数据
    }

}
