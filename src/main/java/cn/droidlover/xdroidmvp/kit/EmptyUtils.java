package cn.droidlover.xdroidmvp.kit;

import java.util.Set;

public class EmptyUtils {

    public static class Check {

        /**
         * 判断数组是否为null或数组长度为0.
         *
         * @param array 数组
         */
        public static boolean isArrayEmpty(Object[] array) {
            return array == null || array.length == 0;
        }


        /**
         * 判断字符串是否为null或长度为0.
         *
         * @param s 待校验的字符串.
         * @return {@code true}: 空<br> {@code false}: 不为空
         *
         */
        public static boolean isStringEmpty(String s) {
            return s == null || "".equals(s);
        }

        /**
         * 判断set是否为null或长度为0.
         *
         * @param s set.
         * @return {@code true}: 空<br> {@code false}: 不为空<br>
         *
         */
        public static  boolean isSetEmpty(Set s) {
            return (s == null || s.isEmpty());
        }

        /**
         * 判断对象是否为Null.
         *
         * @param o 对象.
         * @return {@code true}: Null<br>
         * {@code false}: 不为Null<br>
         *
         */
        public static boolean isNull(Object o) {
            return o == null;
        }
    }
}
