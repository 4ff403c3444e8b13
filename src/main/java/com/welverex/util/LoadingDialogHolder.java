/*
 * Holds the single LoadingDialog, created when getInstance first touches this class.
 */
package com.welverex.util;

final class  LoadingDialogHolder {
    final static LoadingDialog instance = new LoadingDialog();  
}
