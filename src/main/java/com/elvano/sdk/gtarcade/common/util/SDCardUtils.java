/*
 * Keeps a plain-text list of account names in a dot-prefixed folder under external storage, one
 * name per line, newest first. read, write and file are package-visible, and Tools uses them for
 * its guest record. Both read and write log I/O errors instead of throwing, and read then gives
 * "". saveGtaAccount rewrites the whole file: the new name goes first and any earlier copy of it
 * is dropped, with the current list read back through getGtaAccount.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.elvano.android.framework.util.IOUtils;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部存储中的账号记录 (卸载重装后仍在): GTarcade 账号名列表，最近的在前
 */
public final class SDCardUtils {
    private static final String GTA_ACCOUNT = "gta_account";

    static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), ".gtarcade" + File.separator + name);
    }

    static String read(String name) {
        File file = file(name);
        // A missing file reads as "", which callers treat as an empty list or no record.
        if (!file.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads until read returns -1. The whole file is buffered and decoded as UTF-8 in one
            // step, so a multi-byte character split across two chunks is still decoded correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            GtaLog.e("read " + file + ":" + e);
            return "";
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    static void write(String name, String text) {
        File file = file(name);
        // The result of mkdirs is not checked; a folder that cannot be made shows up as the
        // IOException below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            GtaLog.e("write " + file + ":" + e);
        }
    }

    public static void saveGtaAccount(Context context, String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        // Example: with "b\na" stored, saving "a" writes "a\nb", and saving "c" writes "c\nb\na".
        StringBuilder names = new StringBuilder(username);
        for (Account account : getGtaAccount(context)) {
            if (!username.equals(account.getUsername())) {
                names.append('\n').append(account.getUsername());
            }
        }
        write(GTA_ACCOUNT, names.toString());
    }

    public static List<Account> getGtaAccount(Context context) {
        List<Account> accounts = new ArrayList<>();
        // Empty lines are skipped, including the single "" that split returns for an empty file,
        // so an empty or missing file gives an empty list.
        for (String name : read(GTA_ACCOUNT).split("\n")) {
            if (!TextUtils.isEmpty(name)) {
                Account account = new Account();
                account.setUsername(name);
                // Every name here gets type 1, while Tools builds its guest record with type 0.
                account.setType(1);
                accounts.add(account);
            }
        }
        return accounts;
    }
}
