/*
 * Arithmetic in the integers modulo 929, a prime field, with 3 as the base of the exponent and
 * logarithm tables. One shared INSTANCE is built when the class loads. Multiplication and
 * inversion go through the tables, and zero, one and single-term Polynomial values are handed to
 * polynomial code.
 */
package unnamed;

public final class GaloisField {
    public static final GaloisField INSTANCE = new GaloisField(929, 3);

    private final int size;
    private final int[] expTable;
    private final int[] logTable;
    private final Polynomial zero;
    private final Polynomial one;

    private GaloisField(int size, int primitive) {
        this.size = size;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x = (x * primitive) % size;
        }
        // The last power is skipped because expTable[928] is 1 again by Fermat's little theorem.
        // logTable[0] is never written, which is why log rejects zero.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new Polynomial(this, new int[]{0});
        one = new Polynomial(this, new int[]{1});
    }

    Polynomial one() {
        return one;
    }

    Polynomial polynomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new Polynomial(this, coefficients);
    }

    Polynomial zero() {
        return zero;
    }

    int subtract(int a, int b) {
        // Adding size keeps the result non-negative for inputs below 929: subtract(5, 7) gives
        // 927.
        return ((a + size) - b) % size;
    }

    int add(int a, int b) {
        return (a + b) % size;
    }

    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    int exp(int a) {
        return expTable[a];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }

        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // 3^(928 - log a) is the inverse of a. For a = 3, log is 1, so this reads expTable[927] =
        // 310, and 3 * 310 = 930, which is 1 mod 929.
        return expTable[size - logTable[a] - 1];
    }

    int getSize() {
        return size;
    }
}
