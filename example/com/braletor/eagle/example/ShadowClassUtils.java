/*
 * Replaces ARouter's ClassUtils.getFileNameByPackageName under Robolectric by listing the
 * package's class files on the test class path. Robolectric calls this method in place of the real
 * one. ARouter.init can then find its generated route classes, and routing works inside tests.
 */
package com.braletor.eagle.example;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Robolectric stand-in for the device's dex scan: ARouter.init looks for the generated route
 * classes in the APK's dex files, which do not exist under Robolectric. This lists them from the
 * class path folders instead, so that ARouter's real init, interceptor service and navigation run.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // Every class path entry that holds the package directory is returned, so classes from
        // several output folders are merged into one set.
        Enumeration<URL> folders = ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (folders.hasMoreElements()) {
            URL folder = folders.nextElement();
            // Only folder entries are listed, because a jar entry has no file protocol and adds
            // nothing. The path is URL-decoded so that folder names with spaces still resolve.
            File[] files = "file".equals(folder.getProtocol())
                    ? new File(URLDecoder.decode(folder.getPath(), "UTF-8")).listFiles() : null;
            // A missing or unreadable folder makes listFiles return null, which is treated as an
            // empty folder.
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (name.endsWith(".class")) {
                    // Only direct children count, not subpackages. For example, "Foo.class" in
                    // package a.b gives "a.b.Foo".
                    classNames.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
                }
            }
        }
        return classNames;
    }
}
