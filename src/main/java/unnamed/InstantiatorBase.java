/*
 * Abstract base for object instantiators that share two static helpers: a reflective handle to
 * ObjectInputStream's private newObject method, and an empty ObjectInputStream. Both are created
 * on the first constructor call. Subclasses keep the target class and implement newInstance. Any
 * failure during setup is wrapped in ObjenesisException.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;

public abstract class InstantiatorBase<T> implements ObjectInstantiator<T> {

	static Method newObjectMethod;

	static ObjectInputStream dummyStream;

	protected final Class<T> targetClass;

	public InstantiatorBase(Class<T> targetClass) {
		this.targetClass = targetClass;
		// Called on every construction, but only does work while newObjectMethod is null.
		initialize();
	}

	private static void initialize() {
		if (newObjectMethod == null) {
			try {
				// create Object input stream to abuse Java serialization
				// create reflection on private ObjectInputStream method
				newObjectMethod = ObjectInputStream.class.getDeclaredMethod("newObject", Class.class, Class.class);
				newObjectMethod.setAccessible(true);

				dummyStream = new DummyObjectInputStream();
			} catch (RuntimeException e) {
				throw new ObjenesisException(e);
			} catch (NoSuchMethodException e) {
				throw new ObjenesisException(e);
			} catch (IOException e) {
				throw new ObjenesisException(e);
			}
		}
	}

	@Override
	public abstract T newInstance();

	/**
	 * ObjectInputStream's no-argument constructor is protected, so a subclass is needed to create
	 * the placeholder stream.
	 */
	private static class DummyObjectInputStream extends ObjectInputStream {

		public DummyObjectInputStream() throws IOException {
			super();
		}
	}

}
