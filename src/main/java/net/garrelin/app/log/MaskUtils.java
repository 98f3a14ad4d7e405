/*
 * Masks card, ID and phone numbers and names for display; null gives an empty string, and short
 * input is returned unmasked.
 */
package net.garrelin.app.log;

public class MaskUtils {
    public static String maskCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return "";
        }
        if (cardNumber.length() <= 4) {
            return cardNumber;
        }
        // Only the last four characters are kept behind a fixed pattern: 1234567890123456 gives
        // **** **** **** 3456.
        return "**** **** **** " + cardNumber.substring(cardNumber.length() - 4);
    }

    public static String maskIdNumber(String idCardNumber) {
        if (idCardNumber == null) {
            return "";
        }
        if (idCardNumber.length() <= 7) {
            return idCardNumber;
        }
        // Keeps the first four and last four characters; an 18-character ID shows 10 asterisks.
        return StringMasker.maskRange(idCardNumber, 4, idCardNumber.length() - 4, "*");
    }

    public static String maskPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        if (phoneNumber.length() < 7) {
            return phoneNumber;
        }
        // 13800001234 gives 138****1234.
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4);
    }

    public static String maskName(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        // Keeps the first character and masks the rest: abc gives a**.
        return StringMasker.maskRange(name, 1, name.length(), "*");
    }
}
