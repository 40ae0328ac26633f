/*
 * Handles the usage response on the main thread: the body is parsed into rows of maps, which are
 * drawn, then the fee-type message follows.
 */
package com.solnezo.demo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the usage rows, or opens the failure screen when no list came.
 */
class UserTimeDataTask extends HttpAsyncTask {
   final UserTimeDataUI activity;

   UserTimeDataTask(UserTimeDataUI activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      ArrayList<HashMap<String, String>> timeList = result == null ? null : this.activity.parseTimeXml(result.toString());
      if(timeList == null) {
         this.activity.openQueryFailed();
         return;
      }
      this.activity.renderTimeData(timeList);
      this.activity.showUserTypeMessage(this.activity.findFeeType(timeList));
      // Enabled only after the rows show; the tests wait on this as the sign that the query has
      // ended.
      this.activity.returnButton.setEnabled(true);
   }
}
