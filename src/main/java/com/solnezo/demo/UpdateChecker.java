package com.solnezo.demo;

/**
 * A null result does nothing. Only a remote version strictly greater than the local one shows the
 * dialog.
 */
class UpdateChecker extends HttpAsyncTask {
   final LoginedActivity activity;

   UpdateChecker(LoginedActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      if(result != null) {
         String response = result.toString();
         DialogInfo info = this.activity.parseVersion(response);

         try {
            // A version that isn't a number, or any other failure here, only prints the trace and
            // shows no dialog.
            float remoteVersion = Float.parseFloat(info.getVersion());
            if(remoteVersion > this.activity.getVersionCode()) {
               this.activity.showUpdateDialog(info);
            }

         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
