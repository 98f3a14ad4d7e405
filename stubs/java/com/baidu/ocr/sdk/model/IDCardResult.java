// Stand-in for the Baidu OCR library, which no registry serves: the name and ID number read from an ID card.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String name;
    private final String idNumber;

    public IDCardResult(String name, String idNumber) {
        this.name = name;
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
