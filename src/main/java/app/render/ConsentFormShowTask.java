/*
 * Runnable that shows the consent form stored on the manager, and does nothing if no form has
 * loaded yet.
 */
package app.render;

class ConsentFormShowTask implements Runnable {
    final GdprManager gdpr;

    ConsentFormShowTask(GdprManager gdpr) {
        this.gdpr = gdpr;
    }

    @Override
    public void run() {
        if (gdpr.consentForm != null)
            gdpr.consentForm.show();
    }
}
