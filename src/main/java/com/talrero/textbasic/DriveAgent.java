/*
 * Backup agent that puts the shared-preferences file "textbasicprefs" into Android backup under
 * the helper key "textbasicprefskey".
 */
package com.talrero.textbasic;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public final class DriveAgent extends BackupAgentHelper {
    @Override
    public final void onCreate() {
        super.onCreate();
        addHelper("textbasicprefskey", new SharedPreferencesBackupHelper(this, "textbasicprefs"));
    }
}
