/*
 * Lets a subclass have its runtime permissions asked for once, at creation: onCreate gathers the
 * names the subclass adds through addRequiredPermissions, keeps only those not yet granted and
 * requests them together in one system prompt under code 500. This class does not handle the
 * answer, so a subclass that needs the outcome must read it itself.
 */
package com.fenvarix.vidaaestheticmedicine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * An Activity that asks, when created, for the runtime permissions its subclass lists and that
 * are not granted yet.
 */
public abstract class DynamicPermissionsActivity extends Activity {
    private static final int REQUEST_PERMISSIONS = 500;

    /**
     * The LinkedHashSet drops duplicate names and keeps the order they were added in, which is the
     * order they are asked for.
     */
    protected abstract void addRequiredPermissions(LinkedHashSet<String> requiredPermissions);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkedHashSet<String> required = new LinkedHashSet<>();
        addRequiredPermissions(required);
        List<String> missing = new ArrayList<>();
        for (String permission : required) {
            // Granted permissions are left out, so when all are granted no prompt appears at all.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }
}
