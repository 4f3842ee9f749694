/*
 * Creates instances of a given class through a constructor that
 * SerializationConstructors.newConstructor builds from the type and Object's no-argument
 * constructor. That constructor is built and made accessible once, at construction, and reused by
 * each newInstance call. Any reflection failure is wrapped in ObjenesisException.
 */
package unnamed;

import java.lang.reflect.Constructor;

import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.annotations.Instantiator;
import org.objenesis.instantiator.annotations.Typology;

@Instantiator(Typology.STANDARD)
public class StandardInstantiator<T> implements ObjectInstantiator<T> {
    private final Constructor<T> instantiationConstructor;

    private static Constructor<Object> objectConstructor() {
        try {
            // A null parameter array asks for the no-argument constructor.
            return Object.class.getConstructor((Class<?>[]) null);
        } catch(NoSuchMethodException e) {
            throw new ObjenesisException(e);
        }
    }

    public StandardInstantiator(final Class<T> type) {
        this.instantiationConstructor = SerializationConstructors.newConstructor(type, objectConstructor());
        this.instantiationConstructor.setAccessible(true);
    }

    @Override
    public T newInstance() {
        try {
            return this.instantiationConstructor.newInstance((Object[]) null);
        } catch(Exception e) {
            throw new ObjenesisException(e);
        }
    }
}
