/*
 * Contract for switching a torch on and off and asking whether it is lit.
 */
package de.valvinor.android.simpletorch.app.torch;

public interface TorchController {

    void turnOff();

    boolean isOn();

    void turnOn();

}
