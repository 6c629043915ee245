/*
 * Read access shared by the message and its Builder: the characteristic as an enum or a raw
 * number, and the value as a String or bytes.
 */
package com.jalvalix.rasp;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface UpdateCharacteristicRequestOrBuilder extends MessageOrBuilder {
    UpdateCharacteristicRequest.Characteristic getCharacteristic();

    int getCharacteristicValue();

    String getValue();

    ByteString getValueBytes();
}
