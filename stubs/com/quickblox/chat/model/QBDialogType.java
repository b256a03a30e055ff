// Stand-in for the QuickBlox SDK enum com.quickblox.chat.model.QBDialogType with its wire codes.
package com.quickblox.chat.model;

public enum QBDialogType {
    PUBLIC_GROUP(1), GROUP(2), PRIVATE(3);

    private final int code;

    QBDialogType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static QBDialogType parseByCode(Integer code) {
        for (QBDialogType type : values()) {
            if (code != null && type.code == code) return type;
        }
        return null;
    }
}
