/*
 * Routes the permission library's callbacks for HomepageFragment by request code. grant and denied
 * switch on that code, while needShowRationale and rationale have no cases, so they return false
 * or do nothing for every code.
 */
package com.galsatix.jctc.activity.homepage;

import com.zhy.m.permission.PermissionProxy;

/**
 * Maps permission results to the annotated methods of the fragment. Case 0 must stay equal to
 * REQUECT_CODE_LOCATION.
 */
public class HomepageFragment$$PermissionProxy implements PermissionProxy<HomepageFragment> {
  @Override
  public void grant(HomepageFragment source, int requestCode) {
    switch (requestCode) {
      case 0: {
        source.requestLocationSuccess();
        break;
      }
      // Any other request code is ignored, so a request made with another code never reaches the
      // fragment.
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
  public void denied(HomepageFragment source, int requestCode) {
    switch (requestCode) {
      case 0: {
        source.requestLocationFailed();
        break;
      }
      default : {
        break;
      }
    }
  }

  @Override
  public void rationale(HomepageFragment source, int requestCode) {
    switch (requestCode) {
      default : {
        break;
      }
    }
  }
}
