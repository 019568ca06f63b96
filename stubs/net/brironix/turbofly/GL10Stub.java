package net.brironix.turbofly;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU: a GL10 that does nothing and answers defaults (0, false, null), so the
 * game's renderers run where there is no device.
 */
public class GL10Stub {

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, (proxy, method, args) -> {
					// Out-arrays stay unfilled, unlike real GL10.
					Class<?> r = method.getReturnType();
					if (r == boolean.class)
						return false;
					if (r == int.class)
						return 0;
					if (r == float.class)
						return 0f;
					if (r == long.class)
						return 0L;
					return null;
				});
	}
}
