/*
 * Holds fixed tables of int values as public static final arrays that other code reads directly;
 * there are no methods, constructors with logic, or changing state here. Each array is built once
 * when the class is initialised and is shared by every reader, and final fixes only the field
 * reference, so a write into an element would be seen by all users. Within every array the values
 * run in strictly ascending order with no repeats, so the smaller values, just above 16.8 million,
 * always come before the large ones, just above 2.13 billion. Several arrays are empty, and a few
 * have identical contents, yet each field is a separate array object.
 */
package app.res;

/**
 * Attribute id arrays of styleable resources.
 */
public final class AttributeIds {
  /**
   * Six values in ascending order, so index 0 holds 2130903472 and index 5 holds 2130903677. The
   * last four values, 2130903665 to 2130903677, are also the final four entries of
   * attributeIdSet78, and 2130903472 appears at index 2 of attributeIdSet22.
   */
  public static final int[] attributeIdSet1 = new int[] {
    2130903472,
    2130903476,
    2130903665,
    2130903669,
    2130903673,
    2130903677
  };
  
  /**
   * Twenty-nine entries, valid indices 0 to 28. The consecutive run 2130903256 to 2130903261 sits
   * at indices 3 to 8 here and at indices 5 to 10 of attributeIdSet146, so the same value has a
   * different position in each table.
   */
  public static final int[] attributeIdSet2 = new int[] {
    2130903100,
    2130903107,
    2130903108,
    2130903256,
    2130903257,
    2130903258,
    2130903259,
    2130903260,
    2130903261,
    2130903302,
    2130903321,
    2130903322,
    2130903351,
    2130903439,
    2130903446,
    2130903453,
    2130903454,
    2130903457,
    2130903470,
    2130903492,
    2130903631,
    2130903709,
    2130903759,
    2130903766,
    2130903767,
    2130903860,
    2130903864,
    2130903954,
    2130903966
  };
  
  /**
   * Single-element array whose only valid index is 0. The same value opens attributeIdSet42 and
   * attributeIdSet80, so it is at position 0 there too.
   */
  public static final int[] attributeIdSet3 = new int[] {
    16842931
  };
  
  /**
   * One value that is also the first entry of attributeIdSet27 and sits at index 11 of both
   * attributeIdSet37 and attributeIdSet40.
   */
  public static final int[] attributeIdSet4 = new int[] {
    16843071
  };
  
  /**
   * Empty array of length 0. A loop over it runs zero times, and any index read throws
   * ArrayIndexOutOfBoundsException. attributeIdSet20, 71, 72 and 73 are empty as well, but each
   * new int[0] is its own object, so == between any two of them is false.
   */
  public static final int[] attributeIdSet5 = new int[0];
  
  /**
   * Five of these six values also appear in attributeIdSet2; only 2130903215 does not. It lands at
   * index 2 here, between values that sit at indices 1 and 13 of attributeIdSet2.
   */
  public static final int[] attributeIdSet6 = new int[] {
    2130903100,
    2130903107,
    2130903215,
    2130903439,
    2130903864,
    2130903966
  };
  
  public static final int[] attributeIdSet7 = new int[] {
    2130903371,
    2130903478
  };
  
  /**
   * Mixes both ranges. The one small value comes first at index 0, and the seven large values
   * follow at indices 1 to 7, as ascending order requires.
   */
  public static final int[] attributeIdSet8 = new int[] {
    16842994,
    2130903154,
    2130903155,
    2130903620,
    2130903621,
    2130903705,
    2130903822,
    2130903824
  };
  
  /**
   * attributeIdSet133 holds exactly these six values in the same order, but it is a separate
   * array. Arrays.equals reports the two as equal while == does not, and a write to one leaves the
   * other unchanged.
   */
  public static final int[] attributeIdSet9 = new int[] {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };
  
  /**
   * 16843161, at index 1 here, is the first entry of attributeIdSet11 and the only entry of
   * attributeIdSet134.
   */
  public static final int[] attributeIdSet10 = new int[] {
    16842960,
    16843161
  };
  
  public static final int[] attributeIdSet11 = new int[] {
    16843161,
    16843849,
    16843850,
    16843851
  };
  
  /**
   * Ascending order puts the three small values at indices 0 to 2 and the five large ones at
   * indices 3 to 7. 2130903351, at index 3, recurs in many other tables, such as attributeIdSet2,
   * 23, 48 and 51.
   */
  public static final int[] attributeIdSet12 = new int[] {
    16842964,
    16843919,
    16844096,
    2130903351,
    2130903372,
    2130903610,
    2130903611,
    2130903853
  };
  
  public static final int[] attributeIdSet13 = new int[] {
    2130903847,
    2130903848,
    2130903850,
    2130903851
  };
  
  public static final int[] attributeIdSet14 = new int[] {
    2130903608,
    2130903609
  };
  
  public static final int[] attributeIdSet15 = new int[] {
    16843033,
    2130903838,
    2130903952,
    2130903953
  };
  
  public static final int[] attributeIdSet16 = new int[] {
    16843074,
    2130903948,
    2130903949,
    2130903950
  };
  
  /**
   * All seven entries lie in the smaller range. 16842804, at index 0, also opens attributeIdSet18,
   * 28, 96, 144 and 147.
   */
  public static final int[] attributeIdSet17 = new int[] {
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667
  };
  
  /**
   * Twenty-one entries: one small value at index 0, then twenty large ones. 2130903419,
   * 2130903428, 2130903904 and 2130903932 also close attributeIdSet141, though here 2130903537 and
   * 2130903613 sit between the second and third of them.
   */
  public static final int[] attributeIdSet18 = new int[] {
    16842804,
    2130903094,
    2130903095,
    2130903096,
    2130903097,
    2130903098,
    2130903331,
    2130903332,
    2130903333,
    2130903334,
    2130903336,
    2130903337,
    2130903338,
    2130903339,
    2130903397,
    2130903419,
    2130903428,
    2130903537,
    2130903613,
    2130903904,
    2130903932
  };
  
  /**
   * The largest table, with 125 entries at indices 0 to 124; the first two are small and the other
   * 123 are large. Runs are mostly consecutive, but gaps stop an index from being computed by
   * subtraction. 2130903054 sits at index 15, not at the 16 that subtracting 2130903040 and adding
   * 2 would give, because 2130903053 is absent.
   */
  public static final int[] attributeIdSet19 = new int[] {
    16842839,
    16842926,
    2130903040,
    2130903041,
    2130903042,
    2130903043,
    2130903044,
    2130903045,
    2130903046,
    2130903047,
    2130903048,
    2130903049,
    2130903050,
    2130903051,
    2130903052,
    2130903054,
    2130903055,
    2130903056,
    2130903057,
    2130903058,
    2130903059,
    2130903060,
    2130903061,
    2130903062,
    2130903063,
    2130903064,
    2130903065,
    2130903066,
    2130903067,
    2130903068,
    2130903069,
    2130903070,
    2130903074,
    2130903075,
    2130903076,
    2130903077,
    2130903078,
    2130903093,
    2130903130,
    2130903147,
    2130903148,
    2130903149,
    2130903150,
    2130903151,
    2130903157,
    2130903158,
    2130903170,
    2130903179,
    2130903223,
    2130903224,
    2130903225,
    2130903226,
    2130903227,
    2130903228,
    2130903229,
    2130903236,
    2130903237,
    2130903244,
    2130903272,
    2130903318,
    2130903319,
    2130903320,
    2130903323,
    2130903325,
    2130903341,
    2130903342,
    2130903344,
    2130903345,
    2130903346,
    2130903453,
    2130903468,
    2130903616,
    2130903617,
    2130903618,
    2130903619,
    2130903622,
    2130903623,
    2130903624,
    2130903625,
    2130903626,
    2130903627,
    2130903628,
    2130903629,
    2130903630,
    2130903734,
    2130903735,
    2130903736,
    2130903758,
    2130903760,
    2130903770,
    2130903772,
    2130903773,
    2130903774,
    2130903797,
    2130903803,
    2130903804,
    2130903805,
    2130903835,
    2130903836,
    2130903871,
    2130903915,
    2130903917,
    2130903918,
    2130903919,
    2130903921,
    2130903922,
    2130903923,
    2130903924,
    2130903927,
    2130903928,
    2130903969,
    2130903970,
    2130903971,
    2130903972,
    2130904006,
    2130904015,
    2130904016,
    2130904017,
    2130904018,
    2130904019,
    2130904020,
    2130904021,
    2130904022,
    2130904023,
    2130904024
  };
  
  /**
   * Empty like attributeIdSet5, so code must check for length 0 before reading index 0.
   */
  public static final int[] attributeIdSet20 = new int[0];
  
  public static final int[] attributeIdSet21 = new int[] {
    2130903101,
    2130903111,
    2130903113,
    2130903455,
    2130903664,
    2130903715,
    2130904005
  };
  
  /**
   * The single small value 16843065 leads at index 0. 2130903472, the first entry of
   * attributeIdSet1, falls at index 2 here.
   */
  public static final int[] attributeIdSet22 = new int[] {
    16843065,
    2130903444,
    2130903472,
    2130903674,
    2130903815,
    2130903817,
    2130903979,
    2130903982,
    2130903984
  };
  
  public static final int[] attributeIdSet23 = new int[] {
    2130903109,
    2130903351,
    2130903384,
    2130903385,
    2130903386,
    2130903387,
    2130903388,
    2130903447,
    2130903727,
    2130903729,
    2130903730
  };
  
  public static final int[] attributeIdSet24 = new int[] {
    2130903487
  };
  
  /**
   * Eighteen entries. All four values of attributeIdSet68 (2130903727, 729, 730, 733) form a run
   * at indices 12 to 15. They are followed at 16 and 17 by 2130903810 and 2130903813, the pair
   * that makes up attributeIdSet94.
   */
  public static final int[] attributeIdSet25 = new int[] {
    16843039,
    16843840,
    2130903109,
    2130903120,
    2130903121,
    2130903122,
    2130903123,
    2130903124,
    2130903126,
    2130903127,
    2130903128,
    2130903434,
    2130903727,
    2130903729,
    2130903730,
    2130903733,
    2130903810,
    2130903813
  };
  
  public static final int[] attributeIdSet26 = new int[] {
    2130903081
  };
  
  public static final int[] attributeIdSet27 = new int[] {
    16843071,
    16843072,
    2130903161,
    2130903162,
    2130903163,
    2130903165,
    2130903166,
    2130903167,
    2130903262,
    2130903263,
    2130903265,
    2130903266,
    2130903268
  };
  
  /**
   * Forty-two entries: seven small ones at indices 0 to 6, then thirty-five large ones. The shared
   * pair 2130903810 and 2130903813 sits at indices 37 and 38.
   */
  public static final int[] attributeIdSet28 = new int[] {
    16842804,
    16842901,
    16842904,
    16842923,
    16843039,
    16843087,
    16843237,
    2130903173,
    2130903174,
    2130903177,
    2130903178,
    2130903180,
    2130903181,
    2130903182,
    2130903184,
    2130903185,
    2130903186,
    2130903187,
    2130903188,
    2130903189,
    2130903190,
    2130903195,
    2130903196,
    2130903197,
    2130903199,
    2130903208,
    2130903209,
    2130903210,
    2130903211,
    2130903212,
    2130903213,
    2130903214,
    2130903363,
    2130903445,
    2130903458,
    2130903462,
    2130903781,
    2130903810,
    2130903813,
    2130903819,
    2130903929,
    2130903933
  };
  
  public static final int[] attributeIdSet29 = new int[] {
    2130903172,
    2130903191,
    2130903192,
    2130903193,
    2130903806,
    2130903825,
    2130903826
  };
  
  public static final int[] attributeIdSet30 = new int[] {
    2130903473,
    2130903475,
    2130903477
  };
  
  public static final int[] attributeIdSet31 = new int[] {
    2130903204,
    2130903207
  };
  
  public static final int[] attributeIdSet32 = new int[] {
    2130903205,
    2130903656,
    2130903807
  };
  
  public static final int[] attributeIdSet33 = new int[] {
    2130903219,
    2130903220,
    2130903270,
    2130903374,
    2130903375,
    2130903376,
    2130903377,
    2130903378,
    2130903379,
    2130903380,
    2130903383,
    2130903430,
    2130903667,
    2130903790,
    2130903792,
    2130903854,
    2130903954,
    2130903956,
    2130903957,
    2130903968
  };
  
  public static final int[] attributeIdSet34 = new int[] {
    2130903545,
    2130903546
  };
  
  public static final int[] attributeIdSet35 = new int[] {
    16843173,
    16843551,
    2130903082
  };
  
  public static final int[] attributeIdSet36 = new int[] {
    16843015,
    2130903152,
    2130903159,
    2130903160
  };
  
  /**
   * 110 entries at indices 0 to 109. attributeIdSet40 holds the same values plus 16843189,
   * 16843190 and 2130903317, and minus 2130904007. Because the two extra small values sort in
   * after 16843072, each entry from 16843551 onward sits two places later there. For example,
   * 16843551 is index 13 here and index 15 in attributeIdSet40.
   */
  public static final int[] attributeIdSet37 = new int[] {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130903085,
    2130903115,
    2130903116,
    2130903117,
    2130903169,
    2130903251,
    2130903252,
    2130903330,
    2130903399,
    2130903400,
    2130903401,
    2130903402,
    2130903403,
    2130903404,
    2130903405,
    2130903406,
    2130903407,
    2130903408,
    2130903409,
    2130903410,
    2130903411,
    2130903413,
    2130903414,
    2130903415,
    2130903416,
    2130903417,
    2130903550,
    2130903551,
    2130903552,
    2130903553,
    2130903554,
    2130903555,
    2130903556,
    2130903557,
    2130903558,
    2130903559,
    2130903560,
    2130903561,
    2130903562,
    2130903563,
    2130903564,
    2130903565,
    2130903566,
    2130903567,
    2130903568,
    2130903569,
    2130903570,
    2130903571,
    2130903572,
    2130903573,
    2130903574,
    2130903575,
    2130903576,
    2130903577,
    2130903578,
    2130903579,
    2130903580,
    2130903581,
    2130903582,
    2130903583,
    2130903584,
    2130903585,
    2130903586,
    2130903587,
    2130903588,
    2130903589,
    2130903590,
    2130903591,
    2130903593,
    2130903594,
    2130903595,
    2130903596,
    2130903597,
    2130903598,
    2130903599,
    2130903600,
    2130903699,
    2130903700,
    2130903744,
    2130903752,
    2130903988,
    2130903990,
    2130904007
  };
  
  /**
   * Ninety-one entries. It shares most of the block from 2130903550 to 2130903600 with
   * attributeIdSet37, 40 and 78, and 2130903592 is absent from all four. Unlike those three, it
   * carries 16842965 to 16842969 and ends with 2130903604.
   */
  public static final int[] attributeIdSet38 = new int[] {
    16842948,
    16842965,
    16842966,
    16842967,
    16842968,
    16842969,
    16842972,
    16843039,
    16843040,
    16843071,
    16843072,
    16843699,
    16843700,
    16843840,
    2130903115,
    2130903116,
    2130903117,
    2130903169,
    2130903248,
    2130903251,
    2130903252,
    2130903399,
    2130903400,
    2130903401,
    2130903402,
    2130903403,
    2130903404,
    2130903405,
    2130903406,
    2130903407,
    2130903408,
    2130903409,
    2130903410,
    2130903411,
    2130903413,
    2130903414,
    2130903415,
    2130903416,
    2130903417,
    2130903539,
    2130903550,
    2130903551,
    2130903552,
    2130903553,
    2130903554,
    2130903555,
    2130903556,
    2130903557,
    2130903558,
    2130903559,
    2130903560,
    2130903561,
    2130903562,
    2130903563,
    2130903564,
    2130903565,
    2130903566,
    2130903567,
    2130903568,
    2130903569,
    2130903570,
    2130903571,
    2130903572,
    2130903573,
    2130903574,
    2130903575,
    2130903576,
    2130903577,
    2130903578,
    2130903579,
    2130903580,
    2130903581,
    2130903582,
    2130903583,
    2130903584,
    2130903585,
    2130903586,
    2130903587,
    2130903588,
    2130903589,
    2130903590,
    2130903591,
    2130903593,
    2130903594,
    2130903595,
    2130903596,
    2130903597,
    2130903598,
    2130903599,
    2130903600,
    2130903604
  };
  
  public static final int[] attributeIdSet39 = new int[] {
    2130903254,
    2130903756
  };
  
  /**
   * Valid indices run 0 to 111. 2130903317 is the one large value here that attributeIdSet37
   * lacks; it sits at index 36, between 2130903252 and 2130903330.
   */
  public static final int[] attributeIdSet40 = new int[] {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130903085,
    2130903115,
    2130903116,
    2130903117,
    2130903169,
    2130903251,
    2130903252,
    2130903317,
    2130903330,
    2130903399,
    2130903400,
    2130903401,
    2130903402,
    2130903403,
    2130903404,
    2130903405,
    2130903406,
    2130903407,
    2130903408,
    2130903409,
    2130903410,
    2130903411,
    2130903413,
    2130903414,
    2130903415,
    2130903416,
    2130903417,
    2130903550,
    2130903551,
    2130903552,
    2130903553,
    2130903554,
    2130903555,
    2130903556,
    2130903557,
    2130903558,
    2130903559,
    2130903560,
    2130903561,
    2130903562,
    2130903563,
    2130903564,
    2130903565,
    2130903566,
    2130903567,
    2130903568,
    2130903569,
    2130903570,
    2130903571,
    2130903572,
    2130903573,
    2130903574,
    2130903575,
    2130903576,
    2130903577,
    2130903578,
    2130903579,
    2130903580,
    2130903581,
    2130903582,
    2130903583,
    2130903584,
    2130903585,
    2130903586,
    2130903587,
    2130903588,
    2130903589,
    2130903590,
    2130903591,
    2130903593,
    2130903594,
    2130903595,
    2130903596,
    2130903597,
    2130903598,
    2130903599,
    2130903600,
    2130903699,
    2130903700,
    2130903744,
    2130903752,
    2130903988,
    2130903990
  };
  
  public static final int[] attributeIdSet41 = new int[] {
    2130903510,
    2130903852
  };
  
  public static final int[] attributeIdSet42 = new int[] {
    16842931,
    2130903542,
    2130903543,
    2130903544,
    2130903592,
    2130903602,
    2130903603
  };
  
  public static final int[] attributeIdSet43 = new int[] {
    2130903269,
    2130903285,
    2130903286,
    2130903326,
    2130903746,
    2130903788,
    2130903808,
    2130903995
  };
  
  /**
   * Nine values: 2130903092, then a run from 2130903296 to 2130903304 with 2130903302 missing.
   * That missing value appears in attributeIdSet2 instead.
   */
  public static final int[] attributeIdSet44 = new int[] {
    2130903092,
    2130903296,
    2130903297,
    2130903298,
    2130903299,
    2130903300,
    2130903301,
    2130903303,
    2130903304
  };
  
  public static final int[] attributeIdSet45 = new int[] {
    2130903090,
    2130903091,
    2130903114,
    2130903222,
    2130903335,
    2130903433,
    2130903834,
    2130903936
  };
  
  /**
   * Equals attributeIdSet47 without 2130903348. So 2130903349 is at index 1 here but at index 2
   * there, and code reading both tables by a shared index must allow for the shift.
   */
  public static final int[] attributeIdSet46 = new int[] {
    2130903347,
    2130903349,
    2130903350
  };
  
  public static final int[] attributeIdSet47 = new int[] {
    2130903347,
    2130903348,
    2130903349,
    2130903350
  };
  
  public static final int[] attributeIdSet48 = new int[] {
    2130903218,
    2130903351,
    2130903381,
    2130903445,
    2130903819,
    2130903823
  };
  
  /**
   * Its first value, 2130903118, is the only value of attributeIdSet52.
   */
  public static final int[] attributeIdSet49 = new int[] {
    2130903118,
    2130903119
  };
  
  public static final int[] attributeIdSet50 = new int[] {
    2130903737,
    2130903738
  };
  
  public static final int[] attributeIdSet51 = new int[] {
    16842766,
    2130903109,
    2130903110,
    2130903129,
    2130903351,
    2130903363,
    2130903389,
    2130903390,
    2130903445,
    2130903456,
    2130903666,
    2130903765,
    2130903781,
    2130903810,
    2130903813,
    2130903819,
    2130903997
  };
  
  public static final int[] attributeIdSet52 = new int[] {
    2130903118
  };
  
  public static final int[] attributeIdSet53 = new int[] {
    2130903501,
    2130903614
  };
  
  /**
   * Seven consecutive values from 2130903420 to 2130903426, so the index of each value is the
   * value minus 2130903420.
   */
  public static final int[] attributeIdSet54 = new int[] {
    2130903420,
    2130903421,
    2130903422,
    2130903423,
    2130903424,
    2130903425,
    2130903426
  };
  
  public static final int[] attributeIdSet55 = new int[] {
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130903418,
    2130903427,
    2130903428,
    2130903429,
    2130903996
  };
  
  public static final int[] attributeIdSet56 = new int[] {
    16843017,
    16843264,
    2130903431
  };
  
  /**
   * attributeIdSet58 drops the middle value 16842960, so 16842961 moves from index 2 here to index
   * 1 there.
   */
  public static final int[] attributeIdSet57 = new int[] {
    16842755,
    16842960,
    16842961
  };
  
  public static final int[] attributeIdSet58 = new int[] {
    16842755,
    16842961
  };
  
  public static final int[] attributeIdSet59 = new int[] {
    2130903310,
    2130903311,
    2130903312,
    2130903793,
    2130903796,
    2130903809
  };
  
  public static final int[] attributeIdSet60 = new int[] {
    2130903080
  };
  
  public static final int[] attributeIdSet61 = new int[] {
    2130903798,
    2130903801
  };
  
  /**
   * Twelve entries, all in the smaller range. 16844048 to 16844051 form an unbroken run at indices
   * 8 to 11.
   */
  public static final int[] attributeIdSet62 = new int[] {
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051
  };
  
  public static final int[] attributeIdSet63 = new int[] {
    16843173,
    16844052
  };
  
  public static final int[] attributeIdSet64 = new int[] {
    2130903079,
    2130903245,
    2130903246,
    2130903723,
    2130903784,
    2130903785,
    2130903998
  };
  
  /**
   * The seven small values 16842996 to 16843002 are consecutive here at indices 0 to 6, while
   * attributeIdSet37, 40 and 78 skip 16842998 within the same range.
   */
  public static final int[] attributeIdSet65 = new int[] {
    16842996,
    16842997,
    16842998,
    16842999,
    16843000,
    16843001,
    16843002,
    2130903547,
    2130903548,
    2130903549,
    2130903601,
    2130903605,
    2130903606,
    2130903607
  };
  
  public static final int[] attributeIdSet66 = new int[] {
    2130903479,
    2130903832,
    2130903967,
    2130904000,
    2130904001,
    2130904002
  };
  
  public static final int[] attributeIdSet67 = new int[] {
    2130903084,
    2130903146,
    2130903271,
    2130903293,
    2130903725,
    2130903782,
    2130903783,
    2130903786,
    2130904009
  };
  
  public static final int[] attributeIdSet68 = new int[] {
    2130903727,
    2130903729,
    2130903730,
    2130903733
  };
  
  /**
   * Eighteen entries. 16843551 to 16843560 run unbroken at indices 0 to 9, whereas
   * attributeIdSet70 and attributeIdSet75 leave out 16843552 and 16843553 from that run.
   */
  public static final int[] attributeIdSet69 = new int[] {
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903295,
    2130903432,
    2130903699,
    2130903701,
    2130903988,
    2130903990
  };
  
  /**
   * Has the same first sixteen entries as attributeIdSet75, and both end in four large values.
   * This one ends with 2130904011 to 2130904014, while attributeIdSet75 ends with 2130904010 to
   * 2130904013. So index 16 holds 2130904011 here and 2130904010 there, although both arrays have
   * length 20.
   */
  public static final int[] attributeIdSet70 = new int[] {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903295,
    2130903432,
    2130903699,
    2130903701,
    2130903988,
    2130903990,
    2130904011,
    2130904012,
    2130904013,
    2130904014
  };
  
  /**
   * One of three empty tables declared in a row with attributeIdSet72 and attributeIdSet73.
   */
  public static final int[] attributeIdSet71 = new int[0];
  
  public static final int[] attributeIdSet72 = new int[0];
  
  public static final int[] attributeIdSet73 = new int[0];
  
  public static final int[] attributeIdSet74 = new int[] {
    2130903295,
    2130903330,
    2130903432,
    2130903508,
    2130903701,
    2130903744,
    2130903747,
    2130903748,
    2130903749,
    2130903750,
    2130903827,
    2130903988
  };
  
  public static final int[] attributeIdSet75 = new int[] {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903295,
    2130903432,
    2130903699,
    2130903701,
    2130903988,
    2130903990,
    2130904010,
    2130904011,
    2130904012,
    2130904013
  };
  
  public static final int[] attributeIdSet76 = new int[] {
    2130903432,
    2130903701,
    2130903702,
    2130903703,
    2130903717,
    2130903719,
    2130903720,
    2130903992,
    2130903993,
    2130903994
  };
  
  public static final int[] attributeIdSet77 = new int[] {
    2130903534,
    2130904003
  };
  
  /**
   * Sixty-eight entries. 2130903550 sits at index 15, and values run on by one up to 2130903580 at
   * index 45. Then 2130903581 is absent, so 2130903582 is at index 46, not 47. The final four
   * entries equal the last four of attributeIdSet1.
   */
  public static final int[] attributeIdSet78 = new int[] {
    16842948,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843701,
    16843702,
    2130903115,
    2130903116,
    2130903117,
    2130903169,
    2130903251,
    2130903252,
    2130903550,
    2130903551,
    2130903552,
    2130903553,
    2130903554,
    2130903555,
    2130903556,
    2130903557,
    2130903558,
    2130903559,
    2130903560,
    2130903561,
    2130903562,
    2130903563,
    2130903564,
    2130903565,
    2130903566,
    2130903567,
    2130903568,
    2130903569,
    2130903570,
    2130903571,
    2130903572,
    2130903573,
    2130903574,
    2130903575,
    2130903576,
    2130903577,
    2130903578,
    2130903579,
    2130903580,
    2130903582,
    2130903583,
    2130903584,
    2130903585,
    2130903586,
    2130903587,
    2130903588,
    2130903589,
    2130903590,
    2130903591,
    2130903593,
    2130903594,
    2130903595,
    2130903596,
    2130903597,
    2130903598,
    2130903599,
    2130903600,
    2130903665,
    2130903669,
    2130903673,
    2130903677
  };
  
  public static final int[] attributeIdSet79 = new int[] {
    16842927,
    16842948,
    16843046,
    16843047,
    16843048,
    2130903322,
    2130903324,
    2130903670,
    2130903818
  };
  
  public static final int[] attributeIdSet80 = new int[] {
    16842931,
    16842996,
    16842997,
    16843137
  };
  
  public static final int[] attributeIdSet81 = new int[] {
    2130903469,
    2130903474
  };
  
  public static final int[] attributeIdSet82 = new int[] {
    16843436,
    16843437
  };
  
  public static final int[] attributeIdSet83 = new int[] {
    2130903200,
    2130903466,
    2130903467
  };
  
  /**
   * Four consecutive values, so the index of each value is the value minus 2130903102.
   */
  public static final int[] attributeIdSet84 = new int[] {
    2130903102,
    2130903103,
    2130903104,
    2130903105
  };
  
  public static final int[] attributeIdSet85 = new int[] {
    2130903633,
    2130903634,
    2130903635,
    2130903636,
    2130903637
  };
  
  public static final int[] attributeIdSet86 = new int[] {
    16843296
  };
  
  /**
   * Twenty-one entries. 16843191 to 16843194 sit at indices 1 to 4 and are the same four values
   * that open attributeIdSet90.
   */
  public static final int[] attributeIdSet87 = new int[] {
    16842964,
    16843191,
    16843192,
    16843193,
    16843194,
    16843237,
    2130903109,
    2130903110,
    2130903279,
    2130903351,
    2130903457,
    2130903459,
    2130903460,
    2130903461,
    2130903463,
    2130903464,
    2130903781,
    2130903810,
    2130903813,
    2130903855,
    2130903856
  };
  
  public static final int[] attributeIdSet88 = new int[] {
    2130903171,
    2130903806,
    2130903826
  };
  
  public static final int[] attributeIdSet89 = new int[] {
    16843277,
    2130903305,
    2130903306,
    2130903307,
    2130903308,
    2130903713,
    2130903771,
    2130904025,
    2130904026,
    2130904027
  };
  
  public static final int[] attributeIdSet90 = new int[] {
    16843191,
    16843192,
    16843193,
    16843194,
    2130903485,
    2130903494,
    2130903495,
    2130903502,
    2130903503,
    2130903507
  };
  
  public static final int[] attributeIdSet91 = new int[] {
    16843237,
    2130903164,
    2130903173,
    2130903175,
    2130903176,
    2130903177,
    2130903781,
    2130903810,
    2130903813,
    2130903849,
    2130903855,
    2130903856
  };
  
  /**
   * attributeIdSet93 holds the same two values in the same order as a separate array. 2130903999
   * alone also makes up attributeIdSet138.
   */
  public static final int[] attributeIdSet92 = new int[] {
    2130903159,
    2130903999
  };
  
  public static final int[] attributeIdSet93 = new int[] {
    2130903159,
    2130903999
  };
  
  /**
   * This pair recurs as adjacent entries in many larger tables, including attributeIdSet25, 28,
   * 51, 87, 91, 110, 126 and 143.
   */
  public static final int[] attributeIdSet94 = new int[] {
    2130903810,
    2130903813
  };
  
  /**
   * Differs from attributeIdSet96 only at index 0, which holds 16843958 here and 16842804 there.
   * Both end in 16844159 and 2130903613.
   */
  public static final int[] attributeIdSet95 = new int[] {
    16843958,
    16844159,
    2130903613
  };
  
  public static final int[] attributeIdSet96 = new int[] {
    16842804,
    16844159,
    2130903613
  };
  
  public static final int[] attributeIdSet97 = new int[] {
    2130903206,
    2130903509
  };
  
  public static final int[] attributeIdSet98 = new int[] {
    2130903708,
    2130903861,
    2130903955
  };
  
  /**
   * All six values lie in the smaller range. attributeIdSet100 contains five of them and lacks
   * only 16843232.
   */
  public static final int[] attributeIdSet99 = new int[] {
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232
  };
  
  /**
   * Twenty-three entries: thirteen small, then ten large. 2130903463 and 2130903464 also appear as
   * an adjacent pair in attributeIdSet87.
   */
  public static final int[] attributeIdSet100 = new int[] {
    16842754,
    16842766,
    16842960,
    16843014,
    16843156,
    16843230,
    16843231,
    16843233,
    16843234,
    16843235,
    16843236,
    16843237,
    16843375,
    2130903053,
    2130903071,
    2130903073,
    2130903083,
    2130903255,
    2130903463,
    2130903464,
    2130903716,
    2130903816,
    2130903974
  };
  
  public static final int[] attributeIdSet101 = new int[] {
    16842926,
    16843052,
    16843053,
    16843054,
    16843055,
    16843056,
    16843057,
    2130903764,
    2130903857
  };
  
  public static final int[] attributeIdSet102 = new int[] {
    2130903678,
    2130903679,
    2130903680,
    2130903681,
    2130903682,
    2130903683
  };
  
  public static final int[] attributeIdSet103 = new int[] {
    2130903085,
    2130903330,
    2130903698,
    2130903700,
    2130903744,
    2130903988
  };
  
  public static final int[] attributeIdSet104 = new int[] {
    2130903718,
    2130903721
  };
  
  public static final int[] attributeIdSet105 = new int[] {
    2130903088,
    2130903294,
    2130903539,
    2130903684,
    2130903699,
    2130903820
  };
  
  public static final int[] attributeIdSet106 = new int[] {
    2130903309,
    2130903540
  };
  
  public static final int[] attributeIdSet107 = new int[] {
    2130903901,
    2130903902,
    2130903903
  };
  
  public static final int[] attributeIdSet108 = new int[] {
    2130903109,
    2130903351,
    2130903484,
    2130903489,
    2130903490,
    2130903493,
    2130903505,
    2130903506,
    2130903507,
    2130903536,
    2130903671
  };
  
  public static final int[] attributeIdSet109 = new int[] {
    2130903438,
    2130903672
  };
  
  public static final int[] attributeIdSet110 = new int[] {
    16842964,
    16842973,
    16843039,
    2130903351,
    2130903438,
    2130903484,
    2130903486,
    2130903488,
    2130903489,
    2130903490,
    2130903491,
    2130903494,
    2130903495,
    2130903496,
    2130903497,
    2130903498,
    2130903499,
    2130903500,
    2130903504,
    2130903507,
    2130903671,
    2130903810,
    2130903813
  };
  
  public static final int[] attributeIdSet111 = new int[] {
    2130903203,
    2130903900
  };
  
  public static final int[] attributeIdSet112 = new int[] {
    2130903327,
    2130903328,
    2130903329,
    2130903612,
    2130903661,
    2130903668,
    2130903704,
    2130903712,
    2130903722,
    2130903975,
    2130903976,
    2130903977
  };
  
  public static final int[] attributeIdSet113 = new int[] {
    16843126,
    16843465,
    2130903724
  };
  
  public static final int[] attributeIdSet114 = new int[] {
    2130903846
  };
  
  public static final int[] attributeIdSet115 = new int[] {
    16842972,
    16843551,
    2130903581,
    2130903699,
    2130904007
  };
  
  public static final int[] attributeIdSet116 = new int[] {
    2130903656
  };
  
  public static final int[] attributeIdSet117 = new int[] {
    2130903675,
    2130904004
  };
  
  public static final int[] attributeIdSet118 = new int[] {
    2130903726,
    2130903732
  };
  
  public static final int[] attributeIdSet119 = new int[] {
    16842948,
    16842987,
    16842993,
    2130903391,
    2130903392,
    2130903393,
    2130903394,
    2130903395,
    2130903541,
    2130903780,
    2130903833,
    2130903839
  };
  
  public static final int[] attributeIdSet120 = new int[] {
    2130903480
  };
  
  public static final int[] attributeIdSet121 = new int[] {
    2130903125
  };
  
  /**
   * 16843296, at index 2 here, is also the only value of attributeIdSet86 and sits at index 1 of
   * attributeIdSet145.
   */
  public static final int[] attributeIdSet122 = new int[] {
    16842970,
    16843039,
    16843296,
    16843364,
    2130903208,
    2130903247,
    2130903313,
    2130903435,
    2130903465,
    2130903538,
    2130903768,
    2130903769,
    2130903794,
    2130903795,
    2130903858,
    2130903868,
    2130904008
  };
  
  public static final int[] attributeIdSet123 = new int[] {
    2130903471,
    2130903714,
    2130903787,
    2130903799,
    2130903800,
    2130903802,
    2130903859
  };
  
  public static final int[] attributeIdSet124 = new int[] {
    2130903396
  };
  
  /**
   * Ten values from 2130903274 to 2130903284 with 2130903279 absent; that value appears in
   * attributeIdSet87 instead. 2130903280 therefore sits at index 5, not 6.
   */
  public static final int[] attributeIdSet125 = new int[] {
    2130903274,
    2130903275,
    2130903276,
    2130903277,
    2130903278,
    2130903280,
    2130903281,
    2130903282,
    2130903283,
    2130903284
  };
  
  public static final int[] attributeIdSet126 = new int[] {
    2130903262,
    2130903263,
    2130903264,
    2130903265,
    2130903266,
    2130903267,
    2130903268,
    2130903810,
    2130903813,
    2130903855,
    2130903856
  };
  
  public static final int[] attributeIdSet127 = new int[] {
    2130903156,
    2130903240,
    2130903789
  };
  
  public static final int[] attributeIdSet128 = new int[] {
    16842766,
    16842788,
    16843078,
    16843486,
    16843487,
    2130903436,
    2130903437,
    2130903533,
    2130903535,
    2130903937,
    2130903938,
    2130903939,
    2130903940,
    2130903941,
    2130903945,
    2130903946,
    2130903947,
    2130903951,
    2130903979,
    2130903980,
    2130903981,
    2130903983
  };
  
  public static final int[] attributeIdSet129 = new int[] {
    2130903829,
    2130903830,
    2130903831
  };
  
  public static final int[] attributeIdSet130 = new int[] {
    16843039,
    2130903072,
    2130903086,
    2130903106,
    2130903109,
    2130903110,
    2130903351,
    2130903662
  };
  
  public static final int[] attributeIdSet131 = new int[] {
    16842930,
    16843126,
    16843131,
    16843362,
    2130903759
  };
  
  public static final int[] attributeIdSet132 = new int[] {
    16842960,
    2130903253
  };
  
  public static final int[] attributeIdSet133 = new int[] {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };
  
  public static final int[] attributeIdSet134 = new int[] {
    16843161
  };
  
  public static final int[] attributeIdSet135 = new int[] {
    2130903314
  };
  
  /**
   * Twenty-two fully consecutive values from 2130903511 to 2130903532. Because there are no gaps,
   * the index equals the value minus 2130903511; for example, 2130903520 is at index 9.
   */
  public static final int[] attributeIdSet136 = new int[] {
    2130903511,
    2130903512,
    2130903513,
    2130903514,
    2130903515,
    2130903516,
    2130903517,
    2130903518,
    2130903519,
    2130903520,
    2130903521,
    2130903522,
    2130903523,
    2130903524,
    2130903525,
    2130903526,
    2130903527,
    2130903528,
    2130903529,
    2130903530,
    2130903531,
    2130903532
  };
  
  public static final int[] attributeIdSet137 = new int[] {
    16843044,
    16843045,
    16843074,
    2130903821,
    2130903837,
    2130903869,
    2130903870,
    2130903872,
    2130903942,
    2130903943,
    2130903944,
    2130903978,
    2130903985,
    2130903986
  };
  
  public static final int[] attributeIdSet138 = new int[] {
    2130903999
  };
  
  public static final int[] attributeIdSet139 = new int[] {
    16842754,
    16842994,
    16843087
  };
  
  /**
   * Twenty-six values from 2130903873 to 2130903899, with 2130903896 absent. Entries up to
   * 2130903895 sit at the value minus 2130903873, and from 2130903897 onward the index is one
   * less, so 2130903897 is at index 23.
   */
  public static final int[] attributeIdSet140 = new int[] {
    2130903873,
    2130903874,
    2130903875,
    2130903876,
    2130903877,
    2130903878,
    2130903879,
    2130903880,
    2130903881,
    2130903882,
    2130903883,
    2130903884,
    2130903885,
    2130903886,
    2130903887,
    2130903888,
    2130903889,
    2130903890,
    2130903891,
    2130903892,
    2130903893,
    2130903894,
    2130903895,
    2130903897,
    2130903898,
    2130903899
  };
  
  public static final int[] attributeIdSet141 = new int[] {
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130903419,
    2130903428,
    2130903904,
    2130903932
  };
  
  public static final int[] attributeIdSet142 = new int[] {
    2130903930
  };
  
  /**
   * Sixty-five entries at indices 0 to 64: five small ones, then sixty large ones. The first
   * eleven large values, 2130903135 to 2130903145, are consecutive at indices 5 to 15.
   */
  public static final int[] attributeIdSet143 = new int[] {
    16842766,
    16842906,
    16843039,
    16843071,
    16843088,
    2130903135,
    2130903136,
    2130903137,
    2130903138,
    2130903139,
    2130903140,
    2130903141,
    2130903142,
    2130903143,
    2130903144,
    2130903145,
    2130903287,
    2130903288,
    2130903289,
    2130903290,
    2130903291,
    2130903292,
    2130903355,
    2130903356,
    2130903357,
    2130903358,
    2130903359,
    2130903360,
    2130903364,
    2130903365,
    2130903366,
    2130903367,
    2130903368,
    2130903369,
    2130903370,
    2130903373,
    2130903440,
    2130903441,
    2130903442,
    2130903443,
    2130903448,
    2130903449,
    2130903451,
    2130903452,
    2130903739,
    2130903740,
    2130903741,
    2130903742,
    2130903743,
    2130903753,
    2130903754,
    2130903755,
    2130903761,
    2130903762,
    2130903763,
    2130903810,
    2130903813,
    2130903841,
    2130903842,
    2130903843,
    2130903844,
    2130903845,
    2130903865,
    2130903866,
    2130903867
  };
  
  public static final int[] attributeIdSet144 = new int[] {
    16842804,
    2130903361,
    2130903362
  };
  
  public static final int[] attributeIdSet145 = new int[] {
    16843104,
    16843296,
    2130903450,
    2130903483,
    2130903534,
    2130904003
  };
  
  public static final int[] attributeIdSet146 = new int[] {
    16842927,
    16843072,
    2130903153,
    2130903216,
    2130903217,
    2130903256,
    2130903257,
    2130903258,
    2130903259,
    2130903260,
    2130903261,
    2130903631,
    2130903632,
    2130903663,
    2130903671,
    2130903706,
    2130903707,
    2130903759,
    2130903860,
    2130903862,
    2130903863,
    2130903954,
    2130903958,
    2130903959,
    2130903960,
    2130903961,
    2130903962,
    2130903963,
    2130903964,
    2130903965
  };
  
  public static final int[] attributeIdSet147 = new int[] {
    16842804,
    16842965,
    16842998,
    16843071,
    16843072,
    16843087,
    2130903109
  };
  
  /**
   * Equals the twelve small entries of attributeIdSet69 with 16843551 removed, so 16843552 is at
   * index 0 here but at index 1 there.
   */
  public static final int[] attributeIdSet148 = new int[] {
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840
  };
  
  public static final int[] attributeIdSet149 = new int[] {
    16842960,
    2130903099,
    2130903249,
    2130903250,
    2130903343,
    2130903540,
    2130903696,
    2130903744,
    2130903840,
    2130903987,
    2130903989
  };
  
  public static final int[] attributeIdSet150 = new int[] {
    2130903253,
    2130903776,
    2130903777,
    2130903778,
    2130903779
  };
  
  public static final int[] attributeIdSet151 = new int[] {
    16842752,
    16842970,
    2130903728,
    2130903731,
    2130903934
  };
  
  /**
   * 2130903109 and 2130903110 also appear as adjacent entries in attributeIdSet51, 87 and 130.
   */
  public static final int[] attributeIdSet152 = new int[] {
    16842964,
    2130903109,
    2130903110
  };
  
  /**
   * 16842948 alone; it is also the first entry of attributeIdSet37, 38, 40, 78 and 119.
   */
  public static final int[] attributeIdSet153 = new int[] {
    16842948
  };
  
  /**
   * Three small values. 16842960 also opens attributeIdSet132 and attributeIdSet149, and 16842994
   * is at index 0 of attributeIdSet8 and index 1 of attributeIdSet139.
   */
  public static final int[] attributeIdSet154 = new int[] {
    16842960,
    16842994,
    16842995
  };
}
