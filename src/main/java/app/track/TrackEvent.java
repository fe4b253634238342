/*
 * Builds analytics events and hands them to an EventSink. A caller gets an EventBuilderFactory
 * holding a sink, a module and an environment, asks it for one of five builders already preset
 * with those values, sets fields, then calls build() or track(). build() requires a non-empty
 * module and environment and fills a fresh Properties through a chain of fillProperties overrides
 * that each call super first. Custom properties therefore go in before category and label, which
 * go in before the type-specific "_ta_" keys. The event is named module_environment_type, and
 * TrackEvent.track() logs it and passes name and properties to the sink.
 */
package app.track;

import android.text.TextUtils;

import lib.common.base.util.log.Log2;

import java.util.Locale;

public class TrackEvent {
    /**
     * Shared with the builder that created this event and, through it, with every builder from the
     * same factory.
     */
    private final EventSink sink;
    private String eventName;
    private Properties properties;

    /**
     * Logs under the tag "CommonTrack" and then sends. Each call sends the same name and the same
     * Properties instance again, so calling it twice gives two deliveries.
     */
    public void track() {
        Log2.log("CommonTrack", "Track event: %s, props %s", eventName, properties);
        sink.send(eventName, properties);
    }

    /**
     * Private, so in this code events come only from EventBuilder.build(), which passes a newly
     * created Properties for each event.
     */
    private TrackEvent(EventSink sink, String eventName, Properties properties) {
        this.sink = sink;
        this.eventName = eventName;
        this.properties = properties;
    }

    /**
     * 短事件的 Event Builder
     */
    public static class SimpleEventBuilder extends CategorizedEventBuilder {
        private String key;

        private SimpleEventBuilder(EventSink sink) {
            super(sink);
        }

        @Override
        protected String getEventType() {
            // Becomes the last segment of the event name, giving module_environment_simple.
            return "simple";
        }

        /**
         * 设置事件 key
         *
         * @param key 事件 key
         * @return 当前 Builder
         */
        public SimpleEventBuilder setKey(String key) {
            // sanitize returns null for null, so setKey(null) clears the key, and fillProperties
            // then omits "_ta_key".
            this.key = sanitize(key);
            return this;
        }

        @Override
        protected void fillProperties(Properties props) {
            // super runs first, so custom properties, category and label are inserted ahead of
            // "_ta_key" in the map's order.
            super.fillProperties(props);
            if (key != null) {
                props.put("_ta_key", key);
            }
        }
    }

    /**
     * 页面事件的 Event Builder
     */
    public static class ViewEventBuilder extends CategorizedEventBuilder {
        private String page;
        private String referrer;
        private long startTime;
        private long duration;

        private ViewEventBuilder(EventSink sink) {
            super(sink);
        }

        @Override
        protected String getEventType() {
            return "view";
        }

        @Override
        protected void fillProperties(Properties props) {
            super.fillProperties(props);

            if (page != null) {
                props.put("_ta_page", page);
            }

            // Unlike page, start time and duration are written on every view event. If their
            // setters were never called, both go out as 0L.
            props.put("_ta_start_time", startTime);
            props.put("_ta_duration", duration);
            if (referrer != null) {
                props.put("_ta_referrer", referrer);
            }
        }

        /**
         * 设置页面名
         *
         * @param page 页面名
         * @return 当前 Builder
         */
        public ViewEventBuilder setPage(String page) {
            this.page = sanitize(page);
            return this;
        }

        /**
         * 设置事件开始时间
         *
         * @param startTime 事件开始时间
         * @return 当前 Builder
         */
        public ViewEventBuilder setStartTime(long startTime) {
            // Stored as given, with no range or unit check. The value reaches the sink as a Long
            // under "_ta_start_time".
            this.startTime = startTime;
            return this;
        }

        /**
         * 设置事件持续时间
         *
         * @param duration 事件持续时间
         * @return 当前 Builder
         */
        public ViewEventBuilder setDuration(long duration) {
            // Also unchecked; it is sent as a Long under "_ta_duration".
            this.duration = duration;
            return this;
        }
    }

    /**
     * 按钮点击事件的 Event Builder
     */
    public static class ClickEventBuilder extends CategorizedEventBuilder {
        private String page;
        private String button;

        private ClickEventBuilder(EventSink sink) {
            super(sink);
        }

        @Override
        protected String getEventType() {
            return "click";
        }

        @Override
        protected void fillProperties(Properties props) {
            super.fillProperties(props);
            // Page and button are each omitted when null, so a click event can lack either one.
            if (page != null) {
                props.put("_ta_page", page);
            }
            if (button != null) {
                props.put("_ta_button", button);
            }
        }

        /**
         * 设置点击的按钮名
         *
         * @param button 按钮名
         * @return 当前 Builder
         */
        public ClickEventBuilder setButton(String button) {
            this.button = sanitize(button);
            return this;
        }

        /**
         * 设置点击的按钮所在页面名
         *
         * @param page 按钮所在页面名
         * @return 当前 Builder
         */
        public ClickEventBuilder setPage(String page) {
            this.page = sanitize(page);
            return this;
        }
    }

    /**
     * 配置事件的 Event Builder
     */
    public static class ConfigEventBuilder extends EventBuilder {
        /**
         * Extends EventBuilder directly rather than CategorizedEventBuilder, so config events
         * carry no "_ta_category" or "_ta_label" and have no setCategory or setLabel.
         */
        private String key;
        private String value;

        private ConfigEventBuilder(EventSink sink) {
            super(sink);
        }

        @Override
        protected String getEventType() {
            return "config";
        }

        /**
         * 设置配置项的键
         *
         * @param key 配置项的键
         * @return 当前 Builder
         */
        public ConfigEventBuilder setKey(String key) {
            this.key = sanitize(key);
            return this;
        }

        /**
         * 设置配置项的值
         *
         * @param value 配置项的值
         * @return 当前 Builder
         */
        public ConfigEventBuilder setValue(String value) {
            // Same handling as setKey: null clears the value, and each control character becomes a
            // space, or throws in debug.
            this.value = sanitize(value);
            return this;
        }

        @Override
        protected void fillProperties(Properties props) {
            super.fillProperties(props);
            if (key != null) {
                props.put("_ta_key", key);
            }
            if (value != null) {
                props.put("_ta_value", value);
            }
        }
    }

    /**
     * 数值事件的 Event Builder
     */
    public static class NumberEventBuilder extends CategorizedEventBuilder {
        private String key;
        private Number value;

        private NumberEventBuilder(EventSink sink) {
            super(sink);
        }

        @Override
        protected String getEventType() {
            return "number";
        }

        /**
         * 设置数值
         *
         * @param value 数值
         * @return 当前 Builder
         */
        public NumberEventBuilder setValue(Number value) {
            // Kept as the caller's Number object; conversion happens only when the event is built.
            this.value = value;
            return this;
        }

        @Override
        protected void fillProperties(Properties props) {
            super.fillProperties(props);
            if (key != null) {
                props.put("_ta_key", key);
            }
            if (value != null) {
                // Every number is sent as a double. setValue(3) yields 3.0, and a Long of
                // 9007199254740993 becomes 9007199254740992.0, because a double carries only 53
                // bits of precision.
                props.put("_ta_value", value.doubleValue());
            }
        }

        /**
         * 设置事件 key
         *
         * @param key 事件 key
         * @return 当前 Builder
         */
        public NumberEventBuilder setKey(String key) {
            this.key = sanitize(key);
            return this;
        }
    }

    /**
     * 带分类的事件的 Event Builder
     */
    public abstract static class CategorizedEventBuilder extends EventBuilder {
        private String category;
        private String label;

        private CategorizedEventBuilder(EventSink sink) {
            super(sink);
        }

        /**
         * 设置事件分类名
         *
         * @param category 事件分类名
         * @return 当前 Builder
         */
        public CategorizedEventBuilder setCategory(String category) {
            // Returns the CategorizedEventBuilder type, so subtype setters such as setButton must
            // be chained before setCategory or setLabel, or the result must be cast. The same
            // applies to setModule, setEnvironment and setProperties, which return EventBuilder.
            this.category = category;
            return this;
        }

        /**
         * 设置事件标签
         *
         * @param label 事件标签
         * @return 当前 Builder
         */
        public CategorizedEventBuilder setLabel(String label) {
            this.label = sanitize(label);
            return this;
        }

        @Override
        protected void fillProperties(Properties props) {
            // Runs the base step first, so custom properties are copied before "_ta_category" and
            // "_ta_label" are written.
            super.fillProperties(props);

            if (category != null) {
                props.put("_ta_category", category);
            }
            if (label != null) {
                props.put("_ta_label", label);
            }
        }
    }

    /**
     * 事件的 Event Builder 基类
     */
    public abstract static class EventBuilder {
        private final EventSink sink;
        /**
         * Held by reference, not copied, so entries added to the caller's map before build() are
         * included; build() then copies them into a new map.
         */
        private Properties properties;
        private String module;
        private String environment;

        private EventBuilder(EventSink sink) {
            this.sink = sink;
        }

        /**
         * 设置设备上的模块
         *
         * @param module 设备上的模块
         * @return 当前 Builder
         */
        public EventBuilder setModule(String module) {
            this.module = module;
            return this;
        }

        /**
         * 设置环境
         *
         * @param environment 环境
         * @return 当前 Builder
         */
        public EventBuilder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        /**
         * 设置自定义事件属性
         *
         * @param properties 自定义事件属性
         * @return 当前 Builder
         */
        public EventBuilder setProperties(Properties properties) {
            this.properties = properties;
            if (properties != null) {
                // Every key is checked. A key such as "_ta_page" throws IllegalArgumentException,
                // keeping that prefix for the keys that fillProperties adds. A null key would make
                // startsWith throw NullPointerException.
                for (String key : properties.keySet()) {
                    if (key.startsWith("_ta_"))
                        throw new IllegalArgumentException("prefix _ta_ of property key " + key + " is preserved");
                }
            }

            return this;
        }

        /**
         * 获取事件类型
         *
         * @return 事件类型
         */
        protected abstract String getEventType();

        /**
         * 填充事件属性
         *
         * @param props 要填充的事件属性
         */
        protected void fillProperties(Properties props) {
            if (properties != null) {
                // putAll copies the entries but not the values themselves, so mutable values stay
                // shared with the caller's map.
                props.putAll(properties);
            }
        }

        /**
         * 将参数字符串中的无效字符替换为空格
         *
         * @param param 要处理的参数
         * @return 处理后的参数
         */
        String sanitize(String param) {
            // Null passes through unchanged, which the setters rely on to leave a field unset.
            if (param == null)
                return null;

            String updated;
            // \p{Cntrl} matches U+0000 to U+001F and U+007F, and each match becomes one space, so
            // the length is kept. For example, "a\tb" becomes "a b" and "a\r\nb" becomes "a  b".
            updated = param.replaceAll("\\p{Cntrl}", " ");

            // When Log2.isDebug() returns true, a string that changed is rejected with
            // IllegalArgumentException instead of being fixed. Otherwise the replaced string is
            // returned silently.
            if (Log2.isDebug() && !param.equals(updated))
                throw new IllegalArgumentException("parameter \"" + param + "\" contains invalid character.");

            return updated;
        }

        /**
         * 创建事件
         *
         * @return 要创建的事件
         */
        public TrackEvent build() {
            // TextUtils.isEmpty is true for null and for "". A factory created with an empty
            // module or environment therefore succeeds, and the failure surfaces here at build
            // time.
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(environment)) {
                throw new IllegalArgumentException("module and environment can not be empty when track");
            }

            // A new map is made per call, so building twice gives two events with independent
            // property maps.
            Properties props = new Properties();
            fillProperties(props);
            // Locale.US keeps the name independent of the device locale. For example, module
            // "watch", environment "release" and a click builder give "watch_release_click".
            String eventName = String.format(Locale.US, "%s_%s_%s", module, environment, getEventType());
            return new TrackEvent(sink, eventName, props);
        }

        /**
         * 对事件进行埋点
         */
        public void track() {
            // Builds a fresh event on every call, so any exception from build() propagates and
            // nothing is sent.
            build().track();
        }
    }

    /**
     * 事件的 Event Builder 工厂类
     */
    public static class EventBuilderFactory {
        /**
         * Fixed at creation and copied into every builder this factory hands out.
         */
        private final EventSink sink;
        private final String module;
        private final String environment;

        private EventBuilderFactory(EventSink sink, String module, String environment) {
            this.sink = sink;
            this.module = module;
            this.environment = environment;
        }

        /**
         * 创建事件的 Builder 工厂
         *
         * @param sink        事件的下沉池
         * @param module      设备上的模块
         * @param environment 环境
         * @return Builder 工厂
         */
        public static EventBuilderFactory create(EventSink sink, String module, String environment) {
            // Performs no checks; an empty or null module or environment is caught only when a
            // builder's build() runs.
            return new EventBuilderFactory(sink, module, environment);
        }

        /**
         * 创建配置事件的 Builder
         *
         * @return 对应的 Builder
         */
        public ConfigEventBuilder configBuilder() {
            // Each call returns a new builder, so builders from one factory share only the sink,
            // module and environment.
            ConfigEventBuilder builder = new ConfigEventBuilder(sink);
            builder.setModule(module);
            builder.setEnvironment(environment);
            return builder;
        }

        /**
         * 创建数值事件的 Builder
         *
         * @return 对应的 Builder
         */
        public NumberEventBuilder numberBuilder() {
            NumberEventBuilder builder = new NumberEventBuilder(sink);
            builder.setModule(module);
            builder.setEnvironment(environment);
            return builder;
        }

        /**
         * 创建短事件的 Builder
         *
         * @return 对应的 Builder
         */
        public SimpleEventBuilder simpleBuilder() {
            SimpleEventBuilder builder = new SimpleEventBuilder(sink);
            builder.setModule(module);
            builder.setEnvironment(environment);
            return builder;
        }

        /**
         * 创建页面事件的 Builder
         *
         * @return 对应的 Builder
         */
        public ViewEventBuilder viewBuilder() {
            ViewEventBuilder builder = new ViewEventBuilder(sink);
            builder.setModule(module);
            builder.setEnvironment(environment);
            return builder;
        }

        /**
         * 创建按钮点击事件的 Builder
         *
         * @return 对应的 Builder
         */
        public ClickEventBuilder clickBuilder() {
            ClickEventBuilder builder = new ClickEventBuilder(sink);
            builder.setModule(module);
            builder.setEnvironment(environment);
            return builder;
        }
    }
}
