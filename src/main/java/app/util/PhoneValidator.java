/*
 * Rejects null, empty, or any string other than exactly eleven digits starting with 1.
 */
package app.util;

/**
 * 手机号校验：11 位数字，以 1 开头。
 */
public class PhoneValidator {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isInvalid(String phone) {
        return isEmpty(phone) || !phone.matches("1\\d{10}");
    }
}
