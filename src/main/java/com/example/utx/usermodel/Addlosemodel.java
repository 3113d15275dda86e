package com.example.utx.usermodel;

import com.example.utx.PersonalTailor.Tailoererromodel;

/** The server's reason when adding a reminder fails: {"info":"..."}, read with getInfo(). */
public class Addlosemodel extends Tailoererromodel {
}
