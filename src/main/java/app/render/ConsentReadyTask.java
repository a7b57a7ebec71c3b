package app.render;

class ConsentReadyTask implements Runnable {
    final GdprManager gdpr;

    ConsentReadyTask(GdprManager gdpr) {
        this.gdpr = gdpr;
    }

    @Override
    public void run() {
        if (gdpr.consentForm != null)
            gdpr.consentForm.show();
    }
}
