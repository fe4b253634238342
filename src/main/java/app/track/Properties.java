package app.track;

/**
 * 保存自定义埋点属性的类
 */
public class Properties extends PropertyMap {
}
