/*
 * Forwards telephony callbacks into the owning CellInfoProvider: a cell-location change marks its
 * cache stale, and a signal-strength change updates the value paired with the serving cid.
 */
package cn.jpush.android.cell;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class CellStateListener extends PhoneStateListener
{
  final CellInfoProvider owner;

  CellStateListener(CellInfoProvider provider)
  {
    this.owner = provider;
  }

  @Override
  public final void onCellLocationChanged(CellLocation location)
  {
    this.owner.cellLocationLoaded = false;
  }

  @Override
  public final void onSignalStrengthChanged(int strength)
  {
    this.owner.signalStrength = strength;
  }
}
