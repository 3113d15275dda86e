package com.example.utx.PersonalTailor;

/**
 * The error reply of the template list, {"status":"error","info":"<text>"}; read once the status
 * says "error".
 */
public class Tailoererromodel2 extends Tailoererromodel {
}
