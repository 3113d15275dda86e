package com.example.utx.addpeople;

import com.example.utx.data.Callclassmodel;

/**
 * One person (np_name, np_phone and the date of the last call in data). The same shape as
 * Callclassmodel, so the lists Gson writes from it read back as Callclassmodel/Phoneclassmodel.
 */
public class Peoplemodel extends Callclassmodel {
}
