// Stand-in for KProgressHUD's style.
package com.kaopiz.kprogresshud;

public enum j {
    SPIN_INDETERMINATE
}
