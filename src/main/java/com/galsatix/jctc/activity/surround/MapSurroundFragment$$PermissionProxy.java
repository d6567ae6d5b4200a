/*
 * Routes the permission library's callbacks for MapSurroundFragment by request code. grant and
 * denied switch on it, while needShowRationale returns false and rationale does nothing for every
 * code, so no rationale step runs.
 */
package com.galsatix.jctc.activity.surround;

import com.zhy.m.permission.PermissionProxy;

/**
 * Maps permission results to the annotated methods of the fragment. Case 1 must stay equal to
 * REQUECT_CODE_LOCATION.
 */
public class MapSurroundFragment$$PermissionProxy implements PermissionProxy<MapSurroundFragment> {
  @Override
  public void grant(MapSurroundFragment source, int requestCode) {
    switch (requestCode) {
      case 1: {
        source.requestLocationSuccess();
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
  public void denied(MapSurroundFragment source, int requestCode) {
    switch (requestCode) {
      // This case matches the one in grant, so both outcomes of the same request reach the
      // fragment.
      case 1: {
        source.requestLocationFailed();
        break;
      }
      default : {
        break;
      }
    }
  }

  @Override
  public void rationale(MapSurroundFragment source, int requestCode) {
    switch (requestCode) {
      default : {
        break;
      }
    }
  }
}
