/*
 * Holds one driver instance as a static field shared across the app.
 */
package cn.zenmerel.ch34xuartdriver;

import android.app.Application;

public class MyApp extends Application 
{//全局变量，为全程公用的自定义的USB类
	public static CH9326UARTDriver driver;
}
