package com.solnezo.demo;

/**
 * Shows the pushed notice when one came, then starts the update check.
 */
class ContentLoadTask extends HttpAsyncTask {
   final LoginedActivity activity;

   ContentLoadTask(LoginedActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      if(result != null) {
         TextItem message = this.activity.parseMessage(result.toString());
         if(message != null) {
            this.activity.noticeView.setText(message.getContent());
         }
      }
      this.activity.checkUpdate();
   }
}
