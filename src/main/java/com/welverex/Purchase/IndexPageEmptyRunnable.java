/*
 * Runnable holding an IndexPage reference whose run method does nothing when posted or executed.
 */
package com.welverex.Purchase;

final class IndexPageEmptyRunnable implements Runnable {

    public IndexPageEmptyRunnable(IndexPage page) {
        this.page = page;
    }

    // variables
    private final IndexPage page;

    @Override
    public final void run() {
    	
    }

}
