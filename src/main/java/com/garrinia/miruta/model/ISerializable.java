/*
 * Converts a model from a Jackson JsonNode and to a string.
 */
package com.garrinia.miruta.model;

import com.fasterxml.jackson.databind.JsonNode;

public interface ISerializable {
    void deserialize(JsonNode json);

    String serialize();
}
