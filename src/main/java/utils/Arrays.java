/*
 * Holds shared game data as public static fields: four string constants, a long list of single
 * words, and several small integer tables whose values change by a fixed step from one entry to
 * the next. The class runs no code of its own, and other code reads the fields directly. Java
 * arrays stay mutable even when the field is final, and logo_names is not final at all, so a write
 * through any of these arrays changes the data for every other reader in the process.
 */
package utils;

/**
 * Shares its simple name with java.util.Arrays, so code that needs both must write one of them
 * fully qualified.
 */
public class Arrays {

	/**
	 * The four k fields are static final String fields set from literals, so they are compile-time
	 * constants. Other classes that use them get the text inlined when they are compiled, which
	 * means a change here only reaches those classes after they are recompiled too.
	 */
	public static final String k1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAulnmPr8LTQB9wLVByKSnzF98ivTCRMplMjJjvta/5beY3uTMqh5AWNgA0QDy0sW1ebMW103qF";
	public static final String k2 = "bI1FFAq/mY9DAnzMf2wBhNEsczAEdSXnEgi5fdW2F54tOLGC407nTmk4NyNpzl5ZQ2c/f1sXaLrZF3JdJEBbdfER/vxlx8uAMm7pjhYA";
	public static final String k3 = "qez4GeapNf71q7legyhLS1NBwNSUVF9NmD2tQnGXNQXsklAId2ZzkL0nwloqC4QIwdfM67BYJW6Xfwy7Z";
	public static final String k4 = "VoYVHSj4YoDNnM2/p9m7PVAvuOZYFgPb/o6E9A6YG02JZ2vmN2Rb4IZPsSrtZaZU+W90DVcx7MprfPGaxLrwIDAQAB";
	
	/**
	 * The order of entries is fixed by this literal, so inserting or removing a word shifts the
	 * index of every word after it. Entries are not unique: Round and Jack each appear twice, so
	 * the same word can sit at two indices, and a lookup by value finds only the first one.
	 */
	public static String[] logo_names = new String[] {"Gesture","Chili"
			,"Hiphop","Sad","Rich","Game","Summer","Catch","Blue","Upset","Clone","Detox","Dragon","Oscar","Lego"
			,"Freedom","Elvis","India","Flu","Tease","Ring","Rose","Home","Divine","Blood","Tag","Charm","Hit","Brood","Blubber"
			,"Produce","Wound","Sewer","Shout","Navy","Rolls","Inhale","Pebbles","Strain","Motivate","Socket","Converse","Bellows","Capture","Overkill","Burnout"
			,"Clutch","Traffic","Indicate","Private","Monarch","Strip","Action","Deal","Service","Spikes","Pop","Clock","Stamp","Counter","Joint","Murder"
			,"Prize","Medium","Stroke","Snap","Novel","Album","Rage","Dream","Guide","Conflict","Dull","Sweeten","Pedal","Sharp","Strand","Credit"
			,"Effects","Scavenge","Strike","Press","Cradle","Basic","Couple","Cold","Baker","Clapper","Broth","Crab","Squid","Bat","Bow","Magazine"
			,"Necklace","Bound","Postcard","Sheet","Skirt","Rocket","Can","Change","Cool","Crane","Down","Loud","Net","Match","Park","Pole"
			,"Rock","Row","Sign","Sink","Square","Diving","Animal","Japan","Poker","Kiss","Brain","Hippie","Gambling","Repair","Tie","Mother"
			,"Father","Bowling","Geometry","Driver","Pilot","Ruin","Sword","Skin","Cry","Trip","Gift","Snore","Poison","Zombie","Vampire","Ghost"
			,"Airport","Frost","Souvenir","Party","Wave","Warm","Funny","Pink","Hero","Tooth","Stink","Grimace","Bicycle","Fair","Chair","Window"
			,"Vacation","Salty","Bitter","Night","Island","Foam","Wine","Tear","Beans","Mint","Meditate","Sausage","Fruit","Fan","Palm","Tip"
			,"Chest","Lean","Trendy","Volume","Office","Crowd","Ancient","Uniform","Fizzy","Scared","Enjoy","Pound","Smell","Travel","Piece","Glamour"
			,"Reflect","Blank","Empty","College","Tank","Round","Date","Cotton","Beam","Science","Pirate","Pocket","Flat","Knot","Under","Break"
			,"Bill","Politics","Light","Record","Oil","Right","Vacuum","Bass","Hot","Book","Fish","Play","Star","Train","Trunk","Water"
			,"Address","Present","Green","Collect","Combine","Solo","Panel","Grade","Staple","Security","Jump","Late","Campaign","Meal","Transit","Crumble"
			,"Vision","Title","Patch","Wet","Reaction","Breach","Stop","Breeze","Bait","Save","Stretch","Tumbler","Look","Heavy","Color","Spring"
			,"Jockey","Bookmark","Stubble","Bubble","Precious","Courage","Brave","Plenty","Transfer","Copy","Rate","Stories","Cross","Trash","Crash","Spit"
			,"Tile","Rope","Label","Nirvana","Grace","Print","Sports","Children","Push","Pull","Card","Full","Sweet","Aid","Law","Pad"
			,"Icon","Pass","Soak","Even","Cream","Heart","Armor","Field","Plate","Touch","Emerge","Invent","Secret","Filter","Hinge","Unison"
			,"Energy","Analog","Thread","Ginger","Access","Recipe","Module","Cooler","Treble","Castle","Fender","School","Mullet","Command","Archive","Enclose"
			,"Defense","Comment","Starch","Company","Trailer","Control","Console","Royalty","Platform","Athlete","Exercise","Practice","Proposal","Language","Beverage","Contrast"
			,"Director","Collapse","Interest","Aperture","Entrance","Register","Complete","Wisdom","Conceal","Fill","Mirror","Medicine","Connect","Pollute","Navigate","Mind"
			,"Highrise","Contest","Factory","Publish","Achieve","Exhibit","Climate","Burn","Share","Apply","Lighting","Building","Picture","Builder","Harmony","Vehicle"
			,"Display","Focus","Controls","Chemical","Decorate","Insulate","Occasion","Creative","Balloon","Bird","Cinema","Elements","Emotions","Market","Mask","Peace"
			,"Planet","Shoe","Wall","Number","Phone","Cube","Coffee","Flower","Opera","Wedding","Milk","Farmer","Wheel","Art","Virus","Insect"
			,"Magic","Jewels","Tool","Cowboy","Sky","Wellness","Cheesy","Equal","Wired","Weak","Type","Cave","Tail","Void","Fold","Till"
			,"Pile","Comic","Spoon","Smash","Draft","Pride","Border","Pastel","Bounce","Handle","Period","Column","Library","Formula","Article","Suspend"
			,"Storage","Channel","Ceremony","Disguise","Sinister","Bargain","Dispense","Series","Promote","Measure","Crisp","Amplify","Spill","Polish","Barrier","Lock"
			,"Listing","Sting","Crop","Page","Proof","Rail","Transmit","Belt","Tune","Extract","Badge","Bench","Staff","Raise","Conduct","Romantic"
			,"Capsule","Swing","Detail","Accident","Scene","Rinse","Exact","Scout","Master","Object","Circuit","Punt","Mature","Package","Format","Convert"
			,"Slide","Cram","Gorge","Mortar","Battery","Network","Assembly","Cake","Climb","Search","Pattern","Enter","Tissue","Shuffle","Level","Spectrum"
			,"History","Content","Spirit","Britain","Basin","Paste","Tablet","Liner","Excel","China","Script","Setting","Craft","Product","Legend","Lesson"
			,"Mammal","Young","Genetics","Material","Privacy","Partner","Pedigree","Greedy","Premium","Motion","Blend","Figure","Alcohol","Wealth","Advance","Filling"
			,"Function","Weave","Mexico","Summit","Primary","Lose","Pepper","Value","Member","Soar","Feline","Prey","Granule","Devotion","Award","Skill"
			,"Supply","Blanket","Blow","Hospital","Interior","Resource","Vitamin","Timer","Carton","Stunt","Queue","Zoom","Whole","Select","Coverage","Sight"
			,"Finish","Election","Premiere","Design","Safari","Solution","Invader","Target","Tourist","Plastic","Spain","Grow","Oxygen","Source","Pie","Warning"
			,"Military","Robot","Industry","Engineer","Mining","Sound","Musical","Working","Guard","Church","Faith","Tower","Mountain","Japanese","Cable","Slippery"
			,"Sleepy","Tired","Justice","English","Scottish","Singing","Silent","Bored","Confused","Statue","Angry","Horse","Shed","Cargo","Junk","Wash"
			,"Clean","Plane","Board","Dutch","Recycle","Litter","Garbage","Farm","Machine","Speed","Drill","Mistake","Mow","Cut","Chop","Formal"
			,"Scrap","Toxic","Giant","Boat","Ship","Paddle","Ear","Orchard","Baby","Floor","Knife","Fork","Stir","Ladle","Roller","Part"
			,"Plaster","King","Queen","Prince","Princess","Drag","Servant","Waiter","Waitress","Pot","Scale","Husband","Wife","Child","Boy","Girl"
			,"Family","Braid","Genius","Thought","Rotten","Good","Idea","Sweep","Knight","Rook","Injury","Drift","Teacher","Theatre","Pet","Arrow"
			,"Count","Marble","Firm","Union","Bond","Speaker","Organ","Pit","Adder","Amazon","Straight","Tenor","Support","Bright","Caper","Drone"
			,"Workshop","Fitness","Cheers","Cheat","Idle","Knock","Minister","Nap","Recorder","Room","Root","Alliance","Caress","Failure","Success","Leader"
			,"Maze","Junction","Crossing","Compare","Follow","Drawing","Climbing","Growing","Bush","Swimming","Snip","Evolve","Escape","Leaping","Opening","Masked"
			,"Twins","Swim","Dive","Life","Blaze","Panic","Afraid","Fear","Worry","Stress","Stressed","Tension","String","Happy","Snail","Talk"
			,"Dentures","Dentist","Scraper","Wipe","Sorrow","Wiper","Sponge","Cleaner","Ticket","Gossip","Skipping","Silence","Tunnel","Tug","Deaf","Mine"
			,"Greed","Envy","Jealous","Drama","Comedy","Clown","Circus","Peeled","Raw","Host","Sphere","Ramble","Dye","Thigh","Scrub","Bold"
			,"Bullet","Earring","Cage","Tin","Single","Example","Cocktail","Attach","Rescue","Fake","Drive","Champion","Kitchen","Momentum","Radiate","Sage"
			,"Remove","Insert","Herb","Trace","Straw","Table","Font","Runner","Signpost","Stem","Pitch","Collage","Egg","Luxury","Smear","Express"
			,"Return","Adjust","Pack","Plant","Bottle","Hook","Range","Comfort","Station","Fur","Bud","Donate","Groove","Trick","Fashion","Habit"
			,"Safety","Split","Fade","Cone","Flag","Pump","Drip","Style","Contact","Floss","Layer","Death","Mat","Pod","Inflate","Domestic"
			,"Deflated","Country","Aluminum","Dip","Joke","Orbit","Kiwi","Brace","Brush","Consume","Quality","Cart","Edit","Logo","Rush","Dish"
			,"Gum","Image","Lost","Laugh","Coast","Maple","Stand","Lounge","Profile","Curve","Tuna","Chicken","Beef","Surf","Academic","Oak"
			,"Potato","Post","Site","Tackle","Crew","Toast","Music","France","Shell","Roll","Stick","Bar","Suit","Glass","Stack","Cell"
			,"Dot","File","Emo","Choice","Barrel","Crank","Halo","Trapeze","Juggle","Bouncing","Gym","Ballet","Narrow","Cup","Zip","Plan"
			,"Tent","Grin","Spiral","Germany","Italy","Usa","Minute","Box","Bark","Back","Bluff","Bed","Coat","Clothes","Math","Time"
			,"Weather","Vowels","Pay","Sleep","Bake","Seasons","Snow","Winter","Face","Dead","Car","Reel","House","Tree","Depart","Desert"
			,"Wreck","Kick","Curl","Costume","Sand","Deck","Arm","Walk","Crown","Chin","Line","Cat","Balance","Beat","Feet","Deep"
			,"Hair","Teeth","Slice","Sun","Shuttle","Pool","Letter","Shake","Bunch","Spell","Key","Mouse","Ink","Ice","Ball","Read"
			,"Paint","Draw","Duck","Fly","Fall","Float","Hand","Iron","Flash","Smoke","Grill","Scoop","Grain","Charge","Chain","Spray"
			,"Torch","Fire","Bust","Assemble","Load","Rule","Links","Grand","Ram","Block","Perform","Pinch","Hold","Open","Cast","Leaves"
			,"Check","Wind","Tap","Plug","Shape","Bridge","Sole","Stuff","Coach","Lead","Butt","Fit","Chip","Lace","Carrier","Jack"
			,"Amp","Dictate","Yellow","Capital","Spot","Powder","Lift","Screen","Course","Edge","Drain","Space","State","Pick","Score","Player"
			,"Negative","Monitor","Meter","Stage","Pipe","Receiver","Rally","Degrees","Flush","Shoot","Goal","Seal","Club","Track","Ace","Soda"
			,"Cracker","Act","Jam","Toe","Bone","Hose","Lake","Grape","Gear","Wool","Frame","Wren","Yard","Year","Strong","Croc"
			,"Mineral","Academy","Release","Seatbelt","Bandage","Spy","Stadium","Rapper","Web","Triangle","Beard","Ache","Egypt","Tea","Skull","Bathroom"
			,"Moth","Rockets","Camera","Agree","Truck","Tram","Hotel","Author","Write","Railway","Jacket","Arcade","Jagged","Zeppelin","Annoyed","Alaska"
			,"America","Atlantic","Zeus","Honolulu","Vatican","River","Fishing","Bagpipes","Xmas","Guards","Herbs","Baseball","Atlas","Raft","Wig","Aviator"
			,"Parasite","Eat","Baboon","Falcon","Kayak","Ill","Wales","Gallop","Llama","Archer","Vamp","Race","Carnival","Salami","Illegal","Garage"
			,"Birch","Rainbow","Fabric","Labrador","Sachet","Honey","Ham","Ufo","Zoo","Gallery","Bald","Gangway","Gap","Waltz","Soft","Hard"
			,"High","Red","Sour","Quiet","Luck","White","Old","Morning","Big","Code","Round","Pair","Black","Drink","Slow","Emoticon"
			,"Virtual","Horn","Hatch","Jack","Core","Mix","Long","Thermal","Alarm","Wide","Fast","Dry","New","Dirty"};


	/**
	 * Seven boxed entries that fall by one: the entry at index i is 12 − i, so index 0 gives 12
	 * and index 6 gives 6. Reading an entry unboxes it, and an index of 7 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final Integer[] secondsRound = new Integer[]{12, 11, 10, 9, 8, 7, 6};
		
	/**
	 * Eight entries, all equal to 1, so using any of them as a multiplier leaves the product
	 * unchanged (150 × 1 = 150). This array has one more entry than secondsRound and
	 * INITIAL_SCRATCH_PERCENTAGE, which have seven each.
	 */
	public static final Integer[] factorScoreRound = new Integer[] {1, 1, 1, 1, 1, 1, 1, 1 };
	
	/**
	 * Seven entries that fall by two: index i holds 40 − 2i, so index 0 is 40, index 3 is 34 and
	 * index 6 is 28. It uses the C-style bracket placement after the name, which declares the same
	 * int[] type.
	 */
	public static final int INITIAL_SCRATCH_PERCENTAGE[] = {40, 38, 36, 34, 32, 30, 28} ;
	
	/**
	 * Five rising thresholds in steps of 12: index i holds 12 × (i + 1), so index 0 is 12 and
	 * index 4 is 60. A count at or above 60 reaches every entry.
	 */
	public static final int[] UNLOCK_WORLD_STARS = {12, 24, 36, 48, 60};
}
