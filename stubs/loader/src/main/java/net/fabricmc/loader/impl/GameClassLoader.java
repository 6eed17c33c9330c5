// Stand-in for Fabric Loader's game class loader: child-first over the game and mods, classes pass through Mixin.
package net.fabricmc.loader.impl;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.List;

final class GameClassLoader extends URLClassLoader {
    static {
        registerAsParallelCapable();
    }

    // Always the parent's: the JDK, the loader's API (shared with Main) and Mixin with its ASM.
    private static final List<String> PARENT_ONLY = List.of("java.", "javax.", "jdk.", "sun.",
            "net.fabricmc.api.", "net.fabricmc.loader.", "org.spongepowered.", "org.objectweb.asm.");

    private volatile IMixinTransformer transformer;

    GameClassLoader(List<Path> entries, ClassLoader parent) throws MalformedURLException {
        super(toUrls(entries), parent);
    }

    private static URL[] toUrls(List<Path> entries) throws MalformedURLException {
        URL[] urls = new URL[entries.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = entries.get(i).toUri().toURL();
        }
        return urls;
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                boolean own = PARENT_ONLY.stream().noneMatch(name::startsWith)
                        && findResource(classFile(name)) != null;
                c = own ? findClass(name) : super.loadClass(name, false);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        URL url = findResource(classFile(name));
        if (url == null) {
            throw new ClassNotFoundException(name);
        }
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        if (isMixin(bytes)) {
            throw new ClassNotFoundException(name + " is a mixin class: Mixin reads it as a resource");
        }
        IMixinTransformer t = transformer;
        if (t != null) {
            bytes = t.transformClassBytes(name, name, bytes);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** A class file's bytes for Mixin: from the game entries first, else from the parent (the JDK ...). */
    InputStream openClassFile(String name) throws IOException {
        String file = classFile(name);
        URL url = findResource(file);
        if (url == null) {
            url = getParent().getResource(file);
        }
        return url == null ? null : url.openStream();
    }

    // A mixin class carries @Mixin (kept in the class file, invisible at run time).
    private static boolean isMixin(byte[] bytes) {
        boolean[] found = {false};
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                found[0] |= descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;");
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found[0];
    }

    private static String classFile(String name) {
        return name.replace('.', '/') + ".class";
    }
}
