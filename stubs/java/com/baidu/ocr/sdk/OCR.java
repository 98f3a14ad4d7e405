// Stand-in for the Baidu OCR cloud service, which no registry serves: "recognizes" cards from the text of the picture file.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Token requests always succeed. The "picture" is a text file: a bank card is read as its first
 * standalone run of 16 to 19 digits (spaces allowed between them); an ID card as the word after
 * "姓名" and an 18-character ID number (the last one may be X). Answers come at once on the
 * calling thread.
 */
public class OCR {
    private static final Pattern DIGIT_RUN = Pattern.compile("(?<![0-9A-Za-z])\\d[\\d ]*\\d(?![0-9A-Za-z])");
    private static final Pattern ID_NUMBER = Pattern.compile("(?<![0-9])[0-9]{17}[0-9Xx](?![0-9Xx])");
    private static final Pattern NAME = Pattern.compile("姓名[\\s:：]*(\\S+)");

    private static OCR instance;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onResult(new AccessToken(UUID.randomUUID().toString()));
    }

    /**
     * This stub ignores ak and sk; the SDK sends them to Baidu's service to obtain its token.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        listener.onResult(new AccessToken(UUID.randomUUID().toString()));
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        Matcher matcher = DIGIT_RUN.matcher(readText(params.getImageFile()));
        while (matcher.find()) {
            String number = matcher.group().replace(" ", "");
            if (number.length() >= 16 && number.length() <= 19) {
                listener.onResult(new BankCardResult(number));
                return;
            }
        }
        listener.onError(new OCRError("no bank card number in the picture"));
    }

    /**
     * Only the picture is read here; the SDK also sends the card side and direction flag set on
     * params.
     */
    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        String text = readText(params.getImageFile());
        Matcher name = NAME.matcher(text);
        Matcher idNumber = ID_NUMBER.matcher(text);
        if (name.find() && idNumber.find()) {
            listener.onResult(new IDCardResult(name.group(1), idNumber.group().toUpperCase()));
        } else {
            listener.onError(new OCRError("no name and ID number in the picture"));
        }
    }

    public void release() {
    }

    private static String readText(File file) {
        if (file == null) {
            return "";
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return text.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
