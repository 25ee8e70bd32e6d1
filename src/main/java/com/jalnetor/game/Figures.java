/*
 * Builds the libGDX models for the three piece shapes, each with position and normal vertex data
 * and a diffuse colour picked from the player ID. Each call creates a fresh Model, so pieces
 * sharing a shape do not share one mesh.
 */
package com.jalnetor.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

/**
 * The figures.
 */
class Figures {
    //cube
    public static Model getCube(int playerID){
        // The box is 0.1 on every side. Player 1 gets bluish (0.4, 0.4, 1); any other ID, such as
        // 2 or 0, gets yellowish (1, 1, 0.4).
        return new ModelBuilder().createBox(0.1f, 0.1f, 0.1f,
                new Material(ColorAttribute.createDiffuse(
                        (playerID == 1) ? new Color(0.4f, 0.4f, 1, 1) : new Color(1, 1, 0.4f, 1)
                )), Usage.Position | Usage.Normal);
    }


    //cone
    public static Model getCone(int playerID){
        // The cone is 0.14 wide, deep and tall, with 30 side divisions.
        return new ModelBuilder().createCone(0.14f,
                0.14f,
                0.14f,
                30,
                new Material(ColorAttribute.createDiffuse(
                        (playerID == 1) ? new Color(0.4f, 0.4f, 1, 1) : new Color(1, 1, 0.4f, 1)
                )),
                Usage.Position | Usage.Normal);
    }

    //sphere
    public static Model getSphere(int playerID){
        // The sphere is 0.14 across each axis, with 30 divisions in each direction.
        return new ModelBuilder().createSphere(0.14f, 0.14f, 0.14f, 30, 30,
                new Material(ColorAttribute.createDiffuse(
                        (playerID == 1) ? new Color(0.4f, 0.4f, 1, 1) : new Color(1, 1, 0.4f, 1)
                )), Usage.Position | Usage.Normal);
    }
}
