/*
 * ObjectInstantiator marked NOT_COMPLIANT whose newInstance throws an ObjenesisException on every
 * call; the class passed to the constructor is ignored.
 */
package unnamed;

import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.annotations.Instantiator;
import org.objenesis.instantiator.annotations.Typology;

@Instantiator(Typology.NOT_COMPLIANT)
public class FailingInstantiator<T> implements ObjectInstantiator<T> {

    public FailingInstantiator(Class<T> clazz) {
    }

    @Override
    public T newInstance() {
        throw new ObjenesisException("Always failing");
    }
}
