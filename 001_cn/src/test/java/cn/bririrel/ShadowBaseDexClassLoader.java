package cn.bririrel;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of dex loading under Robolectric, which cannot read dex: the plug-in jar at dexPath
 * is loaded as a plain jar, with the sandbox class loader as parent.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
	private ClassLoader jar;

	@Implementation
	protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent)
			throws Exception {
		jar = new URLClassLoader(new URL[] { new File(dexPath).toURI().toURL() },
				ShadowBaseDexClassLoader.class.getClassLoader());
	}

	@Implementation
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		return jar.loadClass(name);
	}
}
