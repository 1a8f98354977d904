/*
 * Completion callback that opens a record editor in a BalanceDataFragment's context and container.
 * The two constructors differ in argument order, and that order sets the mode. The first sets mode
 * 0 and calls showRecordEditor; the second sets mode 1 and calls showIncomeEditor. Both pass
 * owner, item, the OptionsState, false and an id of 0.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import app.data.AmountFormatter;

public final class HostRefreshTask implements DoneCallback {
  public final int mode;
  public final BalanceDataFragment host;
  public final StatsRecord2 item;
  public final DoneCallback owner;
  public final OptionsState holder;

  public HostRefreshTask(BalanceDataFragment host, StatsRecord2 item, OptionsState holder, SwitchTaskRunner owner) {
    mode = 0;
    this.host = host;
    this.item = item;
    this.holder = holder;
    this.owner = owner;
  }

  public HostRefreshTask(BalanceDataFragment host, SwitchTaskRunner owner, StatsRecord2 item, OptionsState desc) {
    mode = 1;
    this.host = host;
    this.owner = owner;
    this.item = item;
    this.holder = desc;
  }

  @Override
  public final void onDone() {
    int mode = this.mode;
    BalanceDataFragment host = this.host;
    switch (mode) {
      case 0: {
        StatsRecord2 item = this.item;
        // Only mode 0 marks the options saved, and only for account id 1, before the editor opens.
        if (item.accountId == 1L) {
          this.holder.isSaved = true;
        }
        Context context = host.context;
        ViewGroup container = host.container;
        OptionsState desc = this.holder;
        RecordEditors.showRecordEditor(context, container, false, this.owner, item, desc, 0L);
        break;
      }
      default: {
        Context context = host.context;
        ViewGroup container = host.container;
        OptionsState desc = this.holder;
        RecordEditors.showIncomeEditor(context, container, false, this.owner, this.item, desc, 0L);
        break;
      }
    }
  }
}
