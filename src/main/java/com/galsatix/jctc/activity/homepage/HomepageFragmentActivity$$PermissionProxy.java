/*
 * Routes permission results for HomepageFragmentActivity by request code: grant calls the matching
 * success method and denied the matching failure method. Only codes 2, 3 and 4 have cases; any
 * other code is ignored. needShowRationale returns false for every code and rationale does
 * nothing, so no rationale step runs.
 */
package com.galsatix.jctc.activity.homepage;

import com.zhy.m.permission.PermissionProxy;

public class HomepageFragmentActivity$$PermissionProxy implements PermissionProxy<HomepageFragmentActivity> {
  @Override
  public void grant(HomepageFragmentActivity source, int requestCode) {
    // Cases 2, 3 and 4 match the activity's REQUECT_CODE_SDCARD, ACCESS_FINE_LOCATION and
    // READ_PHONE_STATE constants, so changing one side alone breaks the routing.
    switch (requestCode) {
      case 2: {
        source.requestSdcardSuccess();
        break;
      }
      case 3: {
        source.requestLocationSuccess();
        break;
      }
      case 4: {
        source.requestPhoneStateSuccess();
        break;
      }
      default : {
        break;
      }
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default : {
        return false;
      }
    }
  }

  @Override
  public void denied(HomepageFragmentActivity source, int requestCode) {
    switch (requestCode) {
      case 2: {
        source.requestSdcardFailed();
        break;
      }
      case 3: {
        source.requestLocationFailed();
        break;
      }
      case 4: {
        source.requestPhoneStateFailed();
        break;
      }
      default : {
        break;
      }
    }
  }

  @Override
  public void rationale(HomepageFragmentActivity source, int requestCode) {
    switch (requestCode) {
      default : {
        break;
      }
    }
  }
}
