// Stand-in for the PayUmoney SDK's PayUmoneyConfig: texts of the payment screens (the stand-in shows none).
package com.payumoney.core;

public final class PayUmoneyConfig {

    private static PayUmoneyConfig instance;
    private String doneButtonText, payUmoneyActivityTitle;

    private PayUmoneyConfig() {
    }

    public static synchronized PayUmoneyConfig getInstance() {
        if (instance == null)
            instance = new PayUmoneyConfig();
        return instance;
    }

    public void setDoneButtonText(String text) {
        doneButtonText = text;
    }

    public void setPayUmoneyActivityTitle(String title) {
        payUmoneyActivityTitle = title;
    }
}
