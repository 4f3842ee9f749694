/*
 * Four package-private callback hooks with empty bodies, so any call does nothing.
 */
package unnamed;

public class EmptyCallbacks {
    void onStepOne() {
    }

    void onStepTwo() {
    }

    void onStepThree() {
    }

    void onStepFour() {
    }
}
