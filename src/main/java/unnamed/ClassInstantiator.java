/*
 * Creates objects of one fixed class through Class.newInstance, so that class needs an accessible
 * no-argument constructor; any exception, including one thrown by that constructor itself, is
 * rethrown wrapped in ObjenesisException.
 */
package unnamed;

import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.annotations.Typology;

@org.objenesis.instantiator.annotations.Instantiator(Typology.NOT_COMPLIANT)
public class ClassInstantiator<T> implements ObjectInstantiator<T> {

    private final Class<T> type;

    public ClassInstantiator(Class<T> type) {
        this.type = type;
    }

    @Override
    public T newInstance() {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new ObjenesisException(e);
        }
    }
}
