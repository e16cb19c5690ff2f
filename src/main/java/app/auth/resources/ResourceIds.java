/*
 * Holds int arrays of IDs along with named int constants that give positions inside those arrays,
 * so a caller picks one entry by pairing an array with one of its position constants. Every array
 * lists its values in ascending order, and each constant is named after its group with the
 * position appended. Nothing here is computed: the arrays are filled when the class initialises,
 * and the positions are compile-time constants that javac copies into the code reading them. An
 * array and its constants therefore have to change together, and any code that depends on them
 * must be recompiled.
 */
package app.auth.resources;

/**
 * attribute resource ID arrays and the indexes into them
 */
public final class ResourceIds {

    /**
     * Eight entries. Its first value, 16842964, also opens attrGroupR, and 2130968899 at position
     * 3 also sits in attrGroupK, attrGroupR and attrGroupAE, so the same ID can be reached through
     * several arrays at different positions.
     */
    public static final int[] styleableSignIn = new int[]{16842964, 16843919, 16844096, 2130968899, 2130968924, 2130969139, 2130969140, 2130969395};
    /**
     * Two entries; attrGroupAIndex0 and attrGroupAIndex1 read 2130969136 and 2130969137.
     */
    public static final int[] attrGroupA = new int[]{2130969136, 2130969137};
    /**
     * Seven entries, each with a named position from 0 to 6; for example attrGroupBIndex3 reads
     * 2130969005.
     */
    public static final int[] attrGroupB = new int[]{2130968641, 2130968651, 2130968653, 2130969005, 2130969193, 2130969255, 2130969555};
    /**
     * Nine entries. The named positions for this group start at 1, so attrGroupCIndex1 reads
     * 2130968995 and no constant here names the first value, 16843065.
     */
    public static final int[] attrGroupC = new int[]{16843065, 2130968995, 2130969027, 2130969206, 2130969352, 2130969354, 2130969533, 2130969536, 2130969538};
    /**
     * Eighteen entries, with named positions 0 to 16. attrGroupDIndex16 reads 2130969346, which is
     * also position 0 of attrGroupX, and the last entry, 2130969349, matches position 1 of
     * attrGroupX.
     */
    public static final int[] attrGroupD = new int[]{16843039, 16843840, 2130968649, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968666, 2130968667, 2130968668, 2130968985, 2130969267, 2130969269, 2130969270, 2130969273, 2130969346, 2130969349};
    /**
     * Forty-two entries, second in size only to attrGroupAJ; named positions cover 0 to 37 and 39
     * to 41. Example: attrGroupEIndex39 reads 2130969356, the same value that attrGroupKIndex15
     * reads from attrGroupK.
     */
    public static final int[] attrGroupE = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968726, 2130968727, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968748, 2130968749, 2130968750, 2130968752, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968911, 2130968996, 2130969008, 2130969012, 2130969327, 2130969346, 2130969349, 2130969356, 2130969475, 2130969484};
    /**
     * Seven entries, positions 0 to 6. Positions 4 and 6 hold 2130969343 and 2130969363, the same
     * values as positions 1 and 2 of attrGroupS.
     */
    public static final int[] attrGroupF = new int[]{2130968725, 2130968744, 2130968745, 2130968746, 2130969343, 2130969362, 2130969363};
    /**
     * Three entries, read through attrGroupGIndex0 to attrGroupGIndex2.
     */
    public static final int[] attrGroupG = new int[]{2130969028, 2130969030, 2130969031};
    /**
     * Two entries; attrGroupHIndex1 reads 2130968766.
     */
    public static final int[] attrGroupH = new int[]{2130968763, 2130968766};
    /**
     * Three entries; position 1, 2130969185, is also the single entry of attrGroupAB.
     */
    public static final int[] attrGroupI = new int[]{2130968764, 2130969185, 2130969344};
    /**
     * Two entries; the first, 2130968658, is also the single entry of attrGroupL.
     */
    public static final int[] attrGroupJ = new int[]{2130968658, 2130968659};
    /**
     * Seventeen entries, with named positions 0 to 12 plus 15 and 16. Positions 13 and 14 hold
     * 2130969346 and 2130969349, the pair that makes up attrGroupX.
     */
    public static final int[] attrGroupK = new int[]{16842766, 2130968649, 2130968650, 2130968672, 2130968899, 2130968911, 2130968941, 2130968942, 2130968996, 2130969006, 2130969195, 2130969303, 2130969327, 2130969346, 2130969349, 2130969356, 2130969552};
    /**
     * One entry, read as attrGroupLIndex0.
     */
    public static final int[] attrGroupL = new int[]{2130968658};
    /**
     * Two entries, read as attrGroupMIndex0 and attrGroupMIndex1.
     */
    public static final int[] attrGroupM = new int[]{2130969053, 2130969143};
    /**
     * Three entries; the last, 2130968982, is read with attrGroupNIndex2.
     */
    public static final int[] attrGroupN = new int[]{16843017, 16843264, 2130968982};
    /**
     * Two entries, read as attrGroupOIndex0 and attrGroupOIndex1.
     */
    public static final int[] attrGroupO = new int[]{2130969025, 2130969029};
    /**
     * Four consecutive IDs from 2130968642 to 2130968645, so attrGroupPIndexN reads 2130968642
     * plus N.
     */
    public static final int[] attrGroupP = new int[]{2130968642, 2130968643, 2130968644, 2130968645};
    /**
     * One entry, read as attrGroupQIndex0.
     */
    public static final int[] attrGroupQ = new int[]{16843296};
    /**
     * Twenty-one entries, with named positions 0 to 16 plus 19 and 20. Positions 1 to 4 hold
     * 16843191 to 16843194, the same run that fills positions 0 to 3 of attrGroupU, and positions
     * 17 and 18 hold the attrGroupX pair.
     */
    public static final int[] attrGroupR = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968649, 2130968650, 2130968836, 2130968899, 2130969007, 2130969009, 2130969010, 2130969011, 2130969013, 2130969014, 2130969327, 2130969346, 2130969349, 2130969397, 2130969398};
    /**
     * Three entries; positions 1 and 2 repeat two values from attrGroupF.
     */
    public static final int[] attrGroupS = new int[]{2130968724, 2130969343, 2130969363};
    /**
     * Ten entries, with named positions 1 to 4 and 6 to 9. Example: attrGroupTIndex6 reads
     * 2130969313, and the last three positions hold 2130969580 to 2130969582.
     */
    public static final int[] attrGroupT = new int[]{16843277, 2130968861, 2130968862, 2130968863, 2130968864, 2130969254, 2130969313, 2130969580, 2130969581, 2130969582};
    /**
     * Ten entries, each with a named position from 0 to 9; attrGroupUIndex4 reads 2130969037, the
     * first value after the run it shares with attrGroupR.
     */
    public static final int[] attrGroupU = new int[]{16843191, 16843192, 16843193, 16843194, 2130969037, 2130969046, 2130969047, 2130969054, 2130969055, 2130969059};
    /**
     * Two entries, 2130968702 and 2130969553.
     */
    public static final int[] attrGroupV = new int[]{2130968702, 2130969553};
    /**
     * Same two values in the same order as attrGroupV, so attrGroupWIndexN and attrGroupVIndexN
     * read equal IDs from two separate array objects.
     */
    public static final int[] attrGroupW = new int[]{2130968702, 2130969553};
    /**
     * The pair 2130969346 and 2130969349, which also appears as adjacent entries inside
     * attrGroupD, attrGroupE, attrGroupK, attrGroupR and attrGroupAJ.
     */
    public static final int[] attrGroupX = new int[]{2130969346, 2130969349};
    /**
     * Three entries; positions 1 and 2 equal those of attrGroupZ, and only position 0 differs
     * (16843958 here, 16842804 there).
     */
    public static final int[] attrGroupY = new int[]{16843958, 16844159, 2130969142};
    /**
     * Position 0, 16842804, is also position 0 of attrGroupE and attrGroupAK.
     */
    public static final int[] attrGroupZ = new int[]{16842804, 16844159, 2130969142};
    /**
     * Three entries, read through attrGroupAAIndex0 to attrGroupAAIndex2.
     */
    public static final int[] attrGroupAA = new int[]{2130969248, 2130969402, 2130969510};
    /**
     * One entry, 2130969185, read as attrGroupABIndex0.
     */
    public static final int[] attrGroupAB = new int[]{2130969185};
    /**
     * One entry, 2130968665, read as attrGroupACIndex0.
     */
    public static final int[] attrGroupAC = new int[]{2130968665};
    /**
     * Ten entries running upward by one from 2130968831 to 2130968841 with 2130968836 left out, so
     * attrGroupADIndex5 reads 2130968837. The left-out value sits at position 8 of attrGroupR.
     */
    public static final int[] attrGroupAD = new int[]{2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841};
    /**
     * Eight entries; 2130968649 and 2130968650 at positions 4 and 5 also appear as a pair in
     * attrGroupK and attrGroupR.
     */
    public static final int[] attrGroupAE = new int[]{16843039, 2130968612, 2130968625, 2130968646, 2130968649, 2130968650, 2130968899, 2130969191};
    /**
     * Three entries, read through attrGroupAFIndex0 to attrGroupAFIndex2.
     */
    public static final int[] attrGroupAF = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-six entries: 2130969414 to 2130969436 in steps of one, then 2130969438 to 2130969440.
     * So a position below 23 reads 2130969414 plus the position, and from 23 on it reads
     * 2130969415 plus the position. Example: attrGroupAGIndex23 reads 2130969438.
     */
    public static final int[] attrGroupAG = new int[]{2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969438, 2130969439, 2130969440};
    /**
     * Sixteen entries, with named positions 0 to 10, 12 and 14. Example: attrGroupAHIndex12 reads
     * 2130968970 and attrGroupAHIndex14 reads 2130969445.
     */
    public static final int[] attrGroupAH = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968970, 2130968979, 2130969445, 2130969479};
    /**
     * One entry, read as attrGroupAIIndex0.
     */
    public static final int[] attrGroupAI = new int[]{2130969477};
    /**
     * Sixty-five entries, the largest array here, with named positions 0 to 54 and 57 to 64.
     * Example: attrGroupAJIndex57 reads 2130969383, while positions 55 and 56 hold the attrGroupX
     * pair.
     */
    public static final int[] attrGroupAJ = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968925, 2130968991, 2130968992, 2130968993, 2130968994, 2130968999, 2130969000, 2130969001, 2130969002, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969290, 2130969291, 2130969292, 2130969299, 2130969300, 2130969301, 2130969346, 2130969349, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969406, 2130969407, 2130969408};
    /**
     * Three entries; the first matches position 0 of attrGroupE and attrGroupZ.
     */
    public static final int[] attrGroupAK = new int[]{16842804, 2130968909, 2130968910};
    /**
     * Positions into styleableSignIn, one for each of its 8 entries. Any position used with an
     * array must stay below that array's length, or the read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int styleableSignInIndex0 = 0;
    public static final int styleableSignInIndex1 = 1;
    public static final int styleableSignInIndex2 = 2;
    public static final int styleableSignInIndex3 = 3;
    public static final int styleableSignInIndex4 = 4;
    public static final int styleableSignInIndex5 = 5;
    public static final int styleableSignInIndex6 = 6;
    public static final int styleableSignInIndex7 = 7;
    /**
     * Positions into attrGroupA; attrGroupB uses the same 0-based numbering below.
     */
    public static final int attrGroupAIndex0 = 0;
    public static final int attrGroupAIndex1 = 1;
    public static final int attrGroupBIndex0 = 0;
    public static final int attrGroupBIndex1 = 1;
    public static final int attrGroupBIndex2 = 2;
    public static final int attrGroupBIndex3 = 3;
    public static final int attrGroupBIndex4 = 4;
    public static final int attrGroupBIndex5 = 5;
    public static final int attrGroupBIndex6 = 6;
    /**
     * Positions into attrGroupC start at 1 and end at 8, its last valid index.
     */
    public static final int attrGroupCIndex1 = 1;
    public static final int attrGroupCIndex2 = 2;
    public static final int attrGroupCIndex3 = 3;
    public static final int attrGroupCIndex4 = 4;
    public static final int attrGroupCIndex5 = 5;
    public static final int attrGroupCIndex6 = 6;
    public static final int attrGroupCIndex7 = 7;
    public static final int attrGroupCIndex8 = 8;
    /**
     * Positions into attrGroupD, 0 to 16 of its 18 entries.
     */
    public static final int attrGroupDIndex0 = 0;
    public static final int attrGroupDIndex1 = 1;
    public static final int attrGroupDIndex2 = 2;
    public static final int attrGroupDIndex3 = 3;
    public static final int attrGroupDIndex4 = 4;
    public static final int attrGroupDIndex5 = 5;
    public static final int attrGroupDIndex6 = 6;
    public static final int attrGroupDIndex7 = 7;
    public static final int attrGroupDIndex8 = 8;
    public static final int attrGroupDIndex9 = 9;
    public static final int attrGroupDIndex10 = 10;
    public static final int attrGroupDIndex11 = 11;
    public static final int attrGroupDIndex12 = 12;
    public static final int attrGroupDIndex13 = 13;
    public static final int attrGroupDIndex14 = 14;
    public static final int attrGroupDIndex15 = 15;
    public static final int attrGroupDIndex16 = 16;
    /**
     * Positions into attrGroupE; each constant equals its array index, so attrGroupEIndex20 reads
     * 2130968743.
     */
    public static final int attrGroupEIndex0 = 0;
    public static final int attrGroupEIndex1 = 1;
    public static final int attrGroupEIndex2 = 2;
    public static final int attrGroupEIndex3 = 3;
    public static final int attrGroupEIndex4 = 4;
    public static final int attrGroupEIndex5 = 5;
    public static final int attrGroupEIndex6 = 6;
    public static final int attrGroupEIndex7 = 7;
    public static final int attrGroupEIndex8 = 8;
    public static final int attrGroupEIndex9 = 9;
    public static final int attrGroupEIndex10 = 10;
    public static final int attrGroupEIndex11 = 11;
    public static final int attrGroupEIndex12 = 12;
    public static final int attrGroupEIndex13 = 13;
    public static final int attrGroupEIndex14 = 14;
    public static final int attrGroupEIndex15 = 15;
    public static final int attrGroupEIndex16 = 16;
    public static final int attrGroupEIndex17 = 17;
    public static final int attrGroupEIndex18 = 18;
    public static final int attrGroupEIndex19 = 19;
    public static final int attrGroupEIndex20 = 20;
    public static final int attrGroupEIndex21 = 21;
    public static final int attrGroupEIndex22 = 22;
    public static final int attrGroupEIndex23 = 23;
    public static final int attrGroupEIndex24 = 24;
    public static final int attrGroupEIndex25 = 25;
    public static final int attrGroupEIndex26 = 26;
    public static final int attrGroupEIndex27 = 27;
    public static final int attrGroupEIndex28 = 28;
    public static final int attrGroupEIndex29 = 29;
    public static final int attrGroupEIndex30 = 30;
    public static final int attrGroupEIndex31 = 31;
    public static final int attrGroupEIndex32 = 32;
    public static final int attrGroupEIndex33 = 33;
    public static final int attrGroupEIndex34 = 34;
    public static final int attrGroupEIndex35 = 35;
    public static final int attrGroupEIndex36 = 36;
    public static final int attrGroupEIndex37 = 37;
    /**
     * Named positions resume at 39, which leaves position 38 (2130969349) without a constant.
     */
    public static final int attrGroupEIndex39 = 39;
    public static final int attrGroupEIndex40 = 40;
    public static final int attrGroupEIndex41 = 41;
    /**
     * Positions into attrGroupF; the groups that follow keep the same pattern of one constant per
     * entry until attrGroupK.
     */
    public static final int attrGroupFIndex0 = 0;
    public static final int attrGroupFIndex1 = 1;
    public static final int attrGroupFIndex2 = 2;
    public static final int attrGroupFIndex3 = 3;
    public static final int attrGroupFIndex4 = 4;
    public static final int attrGroupFIndex5 = 5;
    public static final int attrGroupFIndex6 = 6;
    public static final int attrGroupGIndex0 = 0;
    public static final int attrGroupGIndex1 = 1;
    public static final int attrGroupGIndex2 = 2;
    public static final int attrGroupHIndex0 = 0;
    public static final int attrGroupHIndex1 = 1;
    public static final int attrGroupIIndex0 = 0;
    public static final int attrGroupIIndex1 = 1;
    public static final int attrGroupIIndex2 = 2;
    public static final int attrGroupJIndex0 = 0;
    public static final int attrGroupJIndex1 = 1;
    /**
     * Positions into attrGroupK; attrGroupKIndex4 reads 2130968899.
     */
    public static final int attrGroupKIndex0 = 0;
    public static final int attrGroupKIndex1 = 1;
    public static final int attrGroupKIndex2 = 2;
    public static final int attrGroupKIndex3 = 3;
    public static final int attrGroupKIndex4 = 4;
    public static final int attrGroupKIndex5 = 5;
    public static final int attrGroupKIndex6 = 6;
    public static final int attrGroupKIndex7 = 7;
    public static final int attrGroupKIndex8 = 8;
    public static final int attrGroupKIndex9 = 9;
    public static final int attrGroupKIndex10 = 10;
    public static final int attrGroupKIndex11 = 11;
    public static final int attrGroupKIndex12 = 12;
    /**
     * Named positions jump from 12 to 15 here; position 15 reads 2130969356 and position 16 reads
     * 2130969552, the last entry.
     */
    public static final int attrGroupKIndex15 = 15;
    public static final int attrGroupKIndex16 = 16;
    public static final int attrGroupLIndex0 = 0;
    public static final int attrGroupMIndex0 = 0;
    public static final int attrGroupMIndex1 = 1;
    public static final int attrGroupNIndex0 = 0;
    public static final int attrGroupNIndex1 = 1;
    public static final int attrGroupNIndex2 = 2;
    public static final int attrGroupOIndex0 = 0;
    public static final int attrGroupOIndex1 = 1;
    public static final int attrGroupPIndex0 = 0;
    public static final int attrGroupPIndex1 = 1;
    public static final int attrGroupPIndex2 = 2;
    public static final int attrGroupPIndex3 = 3;
    public static final int attrGroupQIndex0 = 0;
    /**
     * Positions into attrGroupR; attrGroupRIndex8 reads 2130968836.
     */
    public static final int attrGroupRIndex0 = 0;
    public static final int attrGroupRIndex1 = 1;
    public static final int attrGroupRIndex2 = 2;
    public static final int attrGroupRIndex3 = 3;
    public static final int attrGroupRIndex4 = 4;
    public static final int attrGroupRIndex5 = 5;
    public static final int attrGroupRIndex6 = 6;
    public static final int attrGroupRIndex7 = 7;
    public static final int attrGroupRIndex8 = 8;
    public static final int attrGroupRIndex9 = 9;
    public static final int attrGroupRIndex10 = 10;
    public static final int attrGroupRIndex11 = 11;
    public static final int attrGroupRIndex12 = 12;
    public static final int attrGroupRIndex13 = 13;
    public static final int attrGroupRIndex14 = 14;
    public static final int attrGroupRIndex15 = 15;
    public static final int attrGroupRIndex16 = 16;
    /**
     * Named positions jump from 16 to 19, the last two entries, 2130969397 and 2130969398.
     */
    public static final int attrGroupRIndex19 = 19;
    public static final int attrGroupRIndex20 = 20;
    public static final int attrGroupSIndex0 = 0;
    public static final int attrGroupSIndex1 = 1;
    public static final int attrGroupSIndex2 = 2;
    /**
     * Positions into attrGroupT begin at 1; attrGroupTIndex1 reads 2130968861.
     */
    public static final int attrGroupTIndex1 = 1;
    public static final int attrGroupTIndex2 = 2;
    public static final int attrGroupTIndex3 = 3;
    public static final int attrGroupTIndex4 = 4;
    /**
     * Named positions skip from 4 to 6, so position 5 (2130969254) has no constant.
     */
    public static final int attrGroupTIndex6 = 6;
    public static final int attrGroupTIndex7 = 7;
    public static final int attrGroupTIndex8 = 8;
    public static final int attrGroupTIndex9 = 9;
    public static final int attrGroupUIndex0 = 0;
    public static final int attrGroupUIndex1 = 1;
    public static final int attrGroupUIndex2 = 2;
    public static final int attrGroupUIndex3 = 3;
    public static final int attrGroupUIndex4 = 4;
    public static final int attrGroupUIndex5 = 5;
    public static final int attrGroupUIndex6 = 6;
    public static final int attrGroupUIndex7 = 7;
    public static final int attrGroupUIndex8 = 8;
    public static final int attrGroupUIndex9 = 9;
    /**
     * Positions into attrGroupV and, next, attrGroupW; equal indexes read equal IDs from the two
     * arrays.
     */
    public static final int attrGroupVIndex0 = 0;
    public static final int attrGroupVIndex1 = 1;
    public static final int attrGroupWIndex0 = 0;
    public static final int attrGroupWIndex1 = 1;
    public static final int attrGroupXIndex0 = 0;
    public static final int attrGroupXIndex1 = 1;
    public static final int attrGroupYIndex0 = 0;
    public static final int attrGroupYIndex1 = 1;
    public static final int attrGroupYIndex2 = 2;
    public static final int attrGroupZIndex0 = 0;
    public static final int attrGroupZIndex1 = 1;
    public static final int attrGroupZIndex2 = 2;
    public static final int attrGroupAAIndex0 = 0;
    public static final int attrGroupAAIndex1 = 1;
    public static final int attrGroupAAIndex2 = 2;
    public static final int attrGroupABIndex0 = 0;
    public static final int attrGroupACIndex0 = 0;
    /**
     * Positions into attrGroupAD; attrGroupADIndex9 reads 2130968841, the last entry.
     */
    public static final int attrGroupADIndex0 = 0;
    public static final int attrGroupADIndex1 = 1;
    public static final int attrGroupADIndex2 = 2;
    public static final int attrGroupADIndex3 = 3;
    public static final int attrGroupADIndex4 = 4;
    public static final int attrGroupADIndex5 = 5;
    public static final int attrGroupADIndex6 = 6;
    public static final int attrGroupADIndex7 = 7;
    public static final int attrGroupADIndex8 = 8;
    public static final int attrGroupADIndex9 = 9;
    public static final int attrGroupAEIndex0 = 0;
    public static final int attrGroupAEIndex1 = 1;
    public static final int attrGroupAEIndex2 = 2;
    public static final int attrGroupAEIndex3 = 3;
    public static final int attrGroupAEIndex4 = 4;
    public static final int attrGroupAEIndex5 = 5;
    public static final int attrGroupAEIndex6 = 6;
    public static final int attrGroupAEIndex7 = 7;
    public static final int attrGroupAFIndex0 = 0;
    public static final int attrGroupAFIndex1 = 1;
    public static final int attrGroupAFIndex2 = 2;
    /**
     * Positions into attrGroupAG, one for each of its 26 entries; attrGroupAGIndex25 reads
     * 2130969440.
     */
    public static final int attrGroupAGIndex0 = 0;
    public static final int attrGroupAGIndex1 = 1;
    public static final int attrGroupAGIndex2 = 2;
    public static final int attrGroupAGIndex3 = 3;
    public static final int attrGroupAGIndex4 = 4;
    public static final int attrGroupAGIndex5 = 5;
    public static final int attrGroupAGIndex6 = 6;
    public static final int attrGroupAGIndex7 = 7;
    public static final int attrGroupAGIndex8 = 8;
    public static final int attrGroupAGIndex9 = 9;
    public static final int attrGroupAGIndex10 = 10;
    public static final int attrGroupAGIndex11 = 11;
    public static final int attrGroupAGIndex12 = 12;
    public static final int attrGroupAGIndex13 = 13;
    public static final int attrGroupAGIndex14 = 14;
    public static final int attrGroupAGIndex15 = 15;
    public static final int attrGroupAGIndex16 = 16;
    public static final int attrGroupAGIndex17 = 17;
    public static final int attrGroupAGIndex18 = 18;
    public static final int attrGroupAGIndex19 = 19;
    public static final int attrGroupAGIndex20 = 20;
    public static final int attrGroupAGIndex21 = 21;
    public static final int attrGroupAGIndex22 = 22;
    public static final int attrGroupAGIndex23 = 23;
    public static final int attrGroupAGIndex24 = 24;
    public static final int attrGroupAGIndex25 = 25;
    /**
     * Positions into attrGroupAH; constants run 0 to 10 here.
     */
    public static final int attrGroupAHIndex0 = 0;
    public static final int attrGroupAHIndex1 = 1;
    public static final int attrGroupAHIndex2 = 2;
    public static final int attrGroupAHIndex3 = 3;
    public static final int attrGroupAHIndex4 = 4;
    public static final int attrGroupAHIndex5 = 5;
    public static final int attrGroupAHIndex6 = 6;
    public static final int attrGroupAHIndex7 = 7;
    public static final int attrGroupAHIndex8 = 8;
    public static final int attrGroupAHIndex9 = 9;
    public static final int attrGroupAHIndex10 = 10;
    /**
     * After 10 only the even positions 12 and 14 are named, so the last entry, position 15
     * (2130969479), has no constant.
     */
    public static final int attrGroupAHIndex12 = 12;
    public static final int attrGroupAHIndex14 = 14;
    public static final int attrGroupAIIndex0 = 0;
    /**
     * Positions into attrGroupAJ; attrGroupAJIndex5 reads 2130968678, the first value after the
     * five lower IDs.
     */
    public static final int attrGroupAJIndex0 = 0;
    public static final int attrGroupAJIndex1 = 1;
    public static final int attrGroupAJIndex2 = 2;
    public static final int attrGroupAJIndex3 = 3;
    public static final int attrGroupAJIndex4 = 4;
    public static final int attrGroupAJIndex5 = 5;
    public static final int attrGroupAJIndex6 = 6;
    public static final int attrGroupAJIndex7 = 7;
    public static final int attrGroupAJIndex8 = 8;
    public static final int attrGroupAJIndex9 = 9;
    public static final int attrGroupAJIndex10 = 10;
    public static final int attrGroupAJIndex11 = 11;
    public static final int attrGroupAJIndex12 = 12;
    public static final int attrGroupAJIndex13 = 13;
    public static final int attrGroupAJIndex14 = 14;
    public static final int attrGroupAJIndex15 = 15;
    public static final int attrGroupAJIndex16 = 16;
    public static final int attrGroupAJIndex17 = 17;
    public static final int attrGroupAJIndex18 = 18;
    public static final int attrGroupAJIndex19 = 19;
    public static final int attrGroupAJIndex20 = 20;
    public static final int attrGroupAJIndex21 = 21;
    public static final int attrGroupAJIndex22 = 22;
    public static final int attrGroupAJIndex23 = 23;
    public static final int attrGroupAJIndex24 = 24;
    public static final int attrGroupAJIndex25 = 25;
    public static final int attrGroupAJIndex26 = 26;
    public static final int attrGroupAJIndex27 = 27;
    public static final int attrGroupAJIndex28 = 28;
    public static final int attrGroupAJIndex29 = 29;
    public static final int attrGroupAJIndex30 = 30;
    public static final int attrGroupAJIndex31 = 31;
    public static final int attrGroupAJIndex32 = 32;
    public static final int attrGroupAJIndex33 = 33;
    public static final int attrGroupAJIndex34 = 34;
    public static final int attrGroupAJIndex35 = 35;
    public static final int attrGroupAJIndex36 = 36;
    public static final int attrGroupAJIndex37 = 37;
    public static final int attrGroupAJIndex38 = 38;
    public static final int attrGroupAJIndex39 = 39;
    public static final int attrGroupAJIndex40 = 40;
    public static final int attrGroupAJIndex41 = 41;
    public static final int attrGroupAJIndex42 = 42;
    public static final int attrGroupAJIndex43 = 43;
    public static final int attrGroupAJIndex44 = 44;
    public static final int attrGroupAJIndex45 = 45;
    public static final int attrGroupAJIndex46 = 46;
    public static final int attrGroupAJIndex47 = 47;
    public static final int attrGroupAJIndex48 = 48;
    public static final int attrGroupAJIndex49 = 49;
    public static final int attrGroupAJIndex50 = 50;
    public static final int attrGroupAJIndex51 = 51;
    public static final int attrGroupAJIndex52 = 52;
    public static final int attrGroupAJIndex53 = 53;
    public static final int attrGroupAJIndex54 = 54;
    /**
     * Named positions resume at 57 after 54; from here up to 64 they read 2130969383 to 2130969387
     * and then 2130969406 to 2130969408.
     */
    public static final int attrGroupAJIndex57 = 57;
    public static final int attrGroupAJIndex58 = 58;
    public static final int attrGroupAJIndex59 = 59;
    public static final int attrGroupAJIndex60 = 60;
    public static final int attrGroupAJIndex61 = 61;
    public static final int attrGroupAJIndex62 = 62;
    public static final int attrGroupAJIndex63 = 63;
    public static final int attrGroupAJIndex64 = 64;
    /**
     * Positions into attrGroupAK, one for each of its 3 entries; attrGroupAKIndex2 reads
     * 2130968910.
     */
    public static final int attrGroupAKIndex0 = 0;
    public static final int attrGroupAKIndex1 = 1;
    public static final int attrGroupAKIndex2 = 2;
}
