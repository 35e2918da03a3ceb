import javax.microedition.lcdui.Image;

/**
 * Holds the animation frame tables built from the shared GameCanvas image array, plus fixed
 * numeric tables and the current layout. Once constructed, it is the holder of those images; the
 * matching slots in resources.images are left null.
 */
public class SpriteBank {
   
	
    /**
     * These initial arrays are always replaced in the constructor. The sizes declared here only
     * document the shapes the constructor builds, for example 5 rows of 9 for playerFrames and
     * enemyFrames.
     */
    Image [][] playerFrames = new Image[5][9];  
    Image [][] enemyFrames = new Image[5][9];
    Image [][] itemFrames = new Image[3][5];	 
    Image [][] bossFrames = new Image[5][5];
    Image [][] trapFrames = new Image[3][5];
    Image [][] doorFrames = new Image[3][5];
    Image [][] coinFrames = new Image[3][5];
    Image [][] gemFrames = new Image[3][5];
	 
    Image [] bulletFrames = new Image[4];
    Image [] explosionFrames = new Image[8];
    Image [] menuFrames = new Image[4];
    Image [] hudFrames = new Image[4];
    
    ResourceLoader host;
    GameCanvas resources;
    
    
    
    /**
     * Eleven rows of three ints each. Every row starts with the same two values, and only the
     * third differs.
     */
    int [][] sequenceTable = {{3,5,3800}, {3,5,3810}, {3,5,3836}, {3,5,3869}, {3,5,3895}, {3,5,3928}, {3,5,3938}, 
    						  {3,5,3964}, {3,5,3997}, {3,5,4023}, {3,5,4056}};
    
    /**
     * Five rows of two ints. Code indexing this must stay within rows 0 to 4.
     */
    int [][]   positions =  {{60, 125}, {59, 175}, {59, 203}, {59, 231},  {59, 258}};
    int [][]   layout;
	               
    /**
     * Most rows hold four ints, but some hold five. Code that reads index 4 must check the row
     * length first, or a four-int row throws ArrayIndexOutOfBoundsException.
     */
    int [][] spriteRegions = {{1,0,220,350}, {1,1,122,125}, {1,2,420,90}, {1,2,48,630}, {1,2,346,631}, 
	                                  {1,2,485,625}, {1,2,840,860}, {2,2,206,752}, {2,2,343,752}, {2,2,684,746}, 
	                                  {2,2,214,538}, {2,2,358,538}, {4,2,145,830}, {4,2,281,830}, {4,2,425,830}, 
	                                  
	                                  {1,3,580,100}, {1,3,880,288}, {1,3,260,640}, {1,3,885,540}, {1,3,880,748}, 
	                                  {1,3,880,813}, {2,3,7,837}, {2,3,7,758}, {2,3,7,669}, {2,3,496,544},
	                                  {2,3,595,472}, {2,3,482,760}, {2,3,707,650}, {2,3,796,650}, {2,3,817,754},
	                                  {2,3,892,754}, {4,3,575,838}, {4,3,305,890}, {4,3,387,890},{4,3,469,890},
	                                  {4,3,557,890},
	                                  
	                                  {1,4,317,80}, {1,4,317,151}, {1,4,316,212}, {1,4,180,620}, {1,4,885,400}, 
	                                  {1,4,880,600}, {1,4,885,650}, 
	                                  {2,4,7,487}, {2,4,7,573},  {2,4,892,471}, {2,4,892,563}, {2,4,892,660},
	                                  {4,4,147,885}, {4,4,227,885},
	                                                                       
	                                  {2,17,6,139}, {2,17,221,77}, {2,17,376,88}, {2,17,530,87},
	                                  {4,17,26,620}, {4,17,104,620}, {4,17,411,620}, {4,17,491,620}, {4,17,570,620},
	                                  
	                                  {2,18,52,2}, {2,18,419,1}, {2,18,707,84}, {2,18,891,138}, {4,18,118,497}, {4,18,526,116},
	                                  {2,19,82,22}, {2,19,449,21}, {2,19,737,104}, {2,19,921,158}, {4,19,151,507}, {4,19,559,126},
	                                  {2,20,31,31}, {2,20,398,30}, {2,20,686,113}, {2,20,870,167}, {4,20,97,529}, {4,20,505,148},
	                                                                     
	                                  
	                                  {2,21,270,0,5}, {2,21,540,0,5}, {2,21,890,0,5},
	                                  
	                                 
	                                  {1,5,42,341}, {1,5,129,341},  {1,5,397,341}, {1,5,491,341}, 
	                                  {1,5,148,437}, {1,5,357,437}, {2, 5, 735,459}, {2, 5, 673, 459},{2, 5, 65, 459},
	                                  {2, 5, 1,193}, {3,5,65,300},{3,5,65,600},{3,5,65,900},{3,5,65,1200},
	                                  {3,5,65,1500}, {3,5,65,1800}, {3,5,65,2100}, {3,5,65,2400}, {3,5,65,2700},
	                                  {3,5,65,3000},
	                                  {3,5,65,3300},{3,5,65,3600},
	                                  {3,5,65,3900},
	                                  {4,5,36,1113},{4,5,78,1113},{4,5,119,1113},
	                                  {4,5,359,1113}, {4,5,401,1113},{4,5,442,1113},
	                                 
	                                  {1,6,49,393}, {1,6,136,393}, {1,6,404,393}, {1,6,498,393}, 
	                                  {1,6,155,489},{1,6,364,489}, {2,6,72,511}, {2,6,680,511}, {2,6,742,511}, {2,6,8,247},
	                                  {4,6,43,1167},{4,6,85,1167}, {4,6,126,1167}, {4,6,366,1167}, {4,6,408,1167}, {4,6,449,1167},
	                                  
	                                  {1,7,380,127}, {1,7,538,128}, {1,7,535,223}, {1,7,663,224}, {1,7,902,220},
	                                  {1,7,705,291}, {1,7,690,482},{1,7,850,510},
	                                  {1,7,155,735}, {1,7,306,734}, {1,7,435,733},
	                                  {1,7,621,702}, {1,7,166,860}, {1,7,301,862}, {1,7,447,861}, {1,7,588,881}, {1,7,730,881},
	                                  {2, 7, 791, 811},
	                                  {2, 7, 73, 811},{2, 7, 861, 536},
	                                  {2, 7, 74, 589}, 
	                                  {4,7,230,91}, {4,7,380,91}, {4,7,168,155}, {4,7,444,155}, {4,7,100,230}, {4,7,510,230},
	                               	  {4,7,100,400}, {4,7,510,400},
	                               	  {4,7,168,470},
	                               	  {4,7,444,470}, {4,7,230,528},
	                               	  {4,7,380,528},

	                               	  {1,8,395,179}, {1,8,553,180}, {1,8,550,275}, {1,8,678,276}, {1,8,917,272},
	                               	  {1,8,720,343}, {1,8,705,534},{1,8,865,562},
	                                  {1,8,170,782}, {1,8,321,785}, {1,8,450,785},
	                                  {1,8,636,754}, {1,8,181,912}, {1,8,316,914}, {1,8,462,913}, {1,8,603,933}, {1,8,745,933},
	                                  {2,8,89,864},
	                                  {2,8,806,864}, 
	                                  {2,8,89,642}, {2, 8, 876, 589},
	                                  {4,8,245,144}, {4,8,395,144}, {4,8,183,208}, {4,8,459,208}, {4,8,115,283}, {4,8,525,283},
	                               	  {4,8,115,453}, {4,8,525,453},{4,8,183,523},{4,8,459,523},{4,8,245,581},
	                               	  {4,8,395,581},
	                                  
	                               	  {1,9,848,55}, {1,9,877,135}, {1,9,823,406}, {1,9,841,651}, {2,9,787,376},
	                                 	  
	                             	  {1,10, 630, 500}, {2,10,817,376}, {1,11,817,885}, 
	                             	  
	                             	  {1,12,169,31},{1,12,244,65},
	                             	
	                             	  {1,22,32,545}, {1,22,64,545}, {1,22,96,545},{1,22,128,545},
	                                  {1,22,160,545}, {1,23,32,352}, {1,23,64,352}, {1,23,96,352}, {1,23,128,352}, {1,23,160,352}, {1,23,192,352}, {1,23,224,352},
	                                  {1,23,256,352}, {1,23,288,352}, {1,23,320,352}, {1,23,352,352}, {1,23,384,352},{1,23,416,352},{1,23,448,352},{1,23,480,352},{1,23,512,352},
	                                  {1,24,26,352}, {1,25,544,352}, 
	                                  {1,26,346,545}, {1,26,378,545}, {1,26,410,545}, {1,26,442,545},{1,26,474,545},{1,26,506,545},{1,26,518,545},
	                            	  {4,22,32,545}, {4,22,64,545}, {4,22,96,545},{4,22,128,545},
	                                  {4,22,160,545}, {4,23,32,352}, {4,23,64,352}, {4,23,96,352}, {4,23,128,352}, {4,23,160,352}, {4,23,192,352}, {4,23,224,352},
	                                  {4,23,256,352}, {4,23,288,352}, {4,23,320,352}, {4,23,352,352}, {4,23,384,352},{4,23,416,352},{4,23,448,352},{4,23,480,352},{4,23,512,352},
	                                  {4,24,0,1125},  {4,25,518,1125}, {4,26,346,545}, {4,26,378,545}, {4,26,410,545}, {4,26,442,545},{4,26,474,545},{4,26,506,545},{4,26,518,545},
	                                  {1,13,457,399,1}, {1,13,400,206,1}, {2,13,875,616,1}, {1,14,912,34,2}, {2,14,14,40,2}, {2,14,936,243,2},
	                                  {4,14,18,1362,2}, {4,14,618,821,2}, {1,15,96,397,3}, {1,15,491,932,3}, {1,15,654,154,3}, {2,15,420,735,3},
	                                  {2,15,260,507,3}, {4,15,18,408,3},{1,16,787,572,4}, {1,16,912,203,4}, {1,16,563,370,4},{2,16,578,568,4},
	                                  {2,16,29,948,4}, {4,16,622,313,4}, {4,16,610,999,4}, {4,27,160,1070}
	                                  };
	                   
  /**
   * These are static, so every SpriteBank shares them. Building a new SpriteBank neither clears
   * cache nor resets count. cache has room for 100 rows of three ints, valid indexes 0 to 99.
   */
  public static int[][] cache = new int[100][3];
  public static int count = 0;
    
 
     /**
      * Four groups of rows, one group per outer index 0 to 3. The groups differ in length, for
      * example 64 rows in the first and 18 in the third. Check each group's own length rather than
      * assuming a common one.
      */
     int[][][] tileRegions = {
    		                 {
    		                  {1,0,188,833}, {1,0,357,832}, {1,0,580,831},{1,0,755,723}, {1,0,613,595},
                              {1,0,374,599},{1,0,815,517},{1,0,691,349},{1,0,784,289},{1,0,456,257}, 
                              {1,0,619,53},{1,0,352,47},{0,0,104,760},{0,0,34,769}, {0,0,186,761},
                              {0,0,231,832},{0,0,281,894},{0,0,395,760},{0,0,405,866},{0,0,536,780},
                              {0,0,559,873}, {0,0,633, 853},{0,0,714,894},{0,0,803,769},{0,0,800,639},
                              {0,0,17,612},{0,0,93,597}, {0,0,160,595},{0,0,68,481},{0,0,96,415},
                              {0,0,116,500}, {0,0,200,477}, {0,0,401,499}, {0,0,437,423}, {0,0,493,486}, 
                              {0,0,899,502}, {0,0,672,504},{0,0,582,504}, {0,0,565,384},{0,0,851,203},
                              {0,0,712,200},{0,0,817,140},{0,0,745,137},{0,0,764,25},{0,0,684,61},
                              {0,0,467,30},{0,0,394,54},{0,0,305,33}, {0,1,230,117},{0,1,233,182},
                              {0,1,161,76},{0,1,75,99}, {3,0,784,204}, {3,0,600,241},{3,0,692,402},
                              {3,0,666,651},  {3,0,18,715}, {4,0,459,579},{4,0,539,42},{4,0,343,308},
                              {6,0,522,831}, {2,0,652,769}, {2,0,820,451},{2,0,786,24}
                             }, 
                             
                              {
                                {0, 0, 110, 907}, {0, 0, 690, 859}, {0, 0, 285, 866}, {0, 0, 83, 772}, 
                                {0, 0, 625, 716}, {0, 0, 459, 676}, {0, 0, 169,692}, {0, 0, 349, 654}, 
                                {0, 0, 700, 548}, {0, 0, 860, 509}, {0, 0, 302, 499}, {0, 0, 105, 528},
                                {0, 0, 117, 410}, {0, 0, 140, 343}, {0, 0, 58, 90}, {0, 0, 221, 230}, 
                                {0, 0, 231, 150}, {0, 0, 315, 93}, {0, 0, 355, 183}, {0, 0, 411, 54}, 
                                {0, 0, 463, 130},{0, 0, 497, 203}, {0, 0, 617, 111}, {0, 0, 725, 214}, 
                                {0, 0, 714, 169}, {0, 0, 844, 97}, {0, 0, 893, 220}, {0, 0, 831, 291}, 
                                {0, 0, 42, 213}, {1, 0, 623, 904}, {1, 0, 244, 904}, {1, 0, 525, 683}, 
                                {1, 0, 270, 683}, {1, 0, 808, 605}, {1, 0, 605, 182}, {1, 0, 308, 182},
                                {7,2,123,179}, {7,2,592,584}, {9,0,52,2}, {9,0,707,84}, {9,0,891,138},
                                {7,2,786,327}
                              },   
                              {
                            	   {0,1,96,19}, {7,3,136,1395}, {7,3,145,2619}, {7,3,69,3128}, {7,3,152,3799},
                              	   {8,3,100,828}, {8,3,80,1942}, {8,3,120,2244}, {8,3,90,2828}, {8,3,140,3402},
			                      	{3,0,96,574}, {3,0,98,1060}, {3,0,100,146}, {3,0,98,1594}, {3,0,96,2082}, {3,0,96,2480}, {3,0,96,2960},
			                      	{3,0,98,3526}
                              },
                              {
                            	  {0,0,75,127}, {0,0,35,225}, {0,0,289,190}, {0,0,379,242}, {0,0,26,342},
                            	  {0,0,213,376}, {0,0,308,319},{0,0,480,364},{0,0,587,382},{0,0,305,459},
                            	  {0,0,48,461}, {0,0,143,575},{0,0,575,497},{0,0,498,563},{0,0,335,647},
                            	  {0,0,416, 761}, {0,0,291,757}, {0,0,196,781},{0,0,75,966},{0,0,225,1050},
                            	  {0,0,365, 1074},{0,0,418,1006},{0,0,557,1137},{0,0,572,1284},{0,0,575,1385},
                            	  {0,0,475, 1366}, {0,0,301,1355}, {0,0,202,1365},{0,0,55,1356},{0,0,384,1236},
                            	  {0,0,108, 1202}, {1,0,470,771}, {1,0,146,771}, {1,0,470,1047},{1,0,146,1047},
                            	  {1,0,91,1379}, {7,3, 204,270}, {7,3,381,368}, {7,3, 308,529}, {7,3,49,851},
                            	  {2,0,566,1026},{7,3,159,1209}, {5,0,195,629},{5,0,8,1080},{3,1,150,1257},
                            	  {3,1,215,1257},   {3,1,280,1257}, {6,0,528,294},{6,0,545,783}, {4,0,90,288},
                            	  {4,0,35,701}
                              }
                           	 };
    
    
    
    /**
     * Four groups, like tileRegions, each with its own length. Rows are four ints, except some
     * rows near the end of groups 2 and 3 carry a fifth value of 1. Readers must check the row
     * length before reading index 4.
     */
    int[][][] sourceRects = { {
	      		  			
      		                 {169,30,32,32}, {245,64,32,32}, {531,40,38,45},{849,54,32,32}, {120,124,76,100},
                             {316,122,64,187}, {380,127,264,63},{877,134,32,32},{763,208,62,29},{579,254,62,29}, 
                             {333,306,38,45}, {26, 354,523,33}, {0,353,32,224}, {541,353,7,209},{348,562,200,18},
                             {631,498,32,32}, {671,406,62,29}, {824,405,32,32},{880,333,64,45},{885,448,64, 48},
                             {221,433,105,50},{26,559,171,18},{451,577, 38,45},{-3,719,62,29},{49,682,117,44},
                             {166, 682,94,32},{260,679,64,48}, {324,685,161,44},{485,674,120,47},{645,655,62,29},
                             {841,649, 32,32}, {880,600,69,98}, {885,698,64,48}, {509,830,40,40},{818,883,32,32},
                             {878,773,82,137},{840,910,120,50}, 
                             {393,177,15,10}, {551,178,15,10}, {548,273,15,10}, {676,274,15,10},{915,270,15,10},
                             {718,341,15,10}, {703,532,15,10},{863,560,15,10},{168,780,15,10}, {319,783,15,10},
                             {448,783,15,10}, {634,752,15,10},{179,910,15,10},{314,912,15,10}, {460,911,15,10},
                             {601,931,15,10}, {743,931,15,10},
                             {49,393,23,18},{136,393,23,18}, {404,393,23,18},{498,393,23,18},
                             {155,489,23,18},{364,489,23,18}, 
                             {188,836,26,20}, {357,835,26,20}, {580,830,26,20},{755,726,26,20},{613,598,26,20},
                             {374,602,26, 20},{815,520,26,20},{691,352,26,20},{784,292,26,20},{456,260,26,20}, 
                             {619,56,26,20},{352,50,26,20}
                             },
                              {
		                      	{206,807,340,45}, {684,801,272,45},   {12,500,63,430}, {866,280,92,207}, {892,500,63,254},
		                      	{708,705,152,35},  {596,531,63,33},
		                      	{1, 282,102,204}, {197,283, 576,203}, {870, 285,83,204}, {6,171,64,32}, {221,109,64,32},
		                      	{376,120,64,32}, {530,119,64,32}, {890,34,60,38}, {540,34,60,38}, {270,34,60,38},
		                      	{893,158,30,52}, {709,104,30,52}, {420,22,30,52},{53,23,30,52},
		                      	{72,511,23,18},{680,511,23,18}, {742,511,23,18},{8,247,23,18},{87,862,15,10},
		                      	{804,862,15,10},{565,804,15,10}, {87,640,15,10},{874,587,15,10},
		                      	{215,593,350,44},{623,904,26,18}, {244,904,26,18}, {525,683,26,18},{270,683,26,18},
		                      	{808,605,26,18},{605,182,26,18},{308,182,26,18}, {31,31,21,40},{398,30,21,40},
		                         {686,113,21,40},{870,167,21,40},{923,158,15,41},{740,108,15,41},{451,24,15,41},{84,26,15,41},
		                         {787,376,70,29}
		                         },
		                         {
		                          	{0,14,69,4096},{94,172,39,125},{78,346,10,10},{78,646,10,10}, {78,946,10,10}, 
		                          	{78,1246,10,10},{78,1546,10,10}, {78,1846,10,10},{78,2146, 10,10},{78,2446,10,10},
		                          	{78,2746,10,10},{78,3046,10,10},{78,3346,10,10},{78,3646,10,10}, {78,3946,10,10},
		                            {63,574,66,28},  {65,1060,66,28},{67,146,66,28},{65,1594,66,28},{63,2082,66,28},
		                          	{63,2480,66,28}, {63,2960,66,28},{65,3526,66,28},
		                          	{70,1385,154,70,1},{70,2610,154,70,1}, {70,3118,154,70,1},{70,3789,154,70,1},{70,818,154,70,1},
		                          	{70,1932,154,70,1}, {70,2234,154,70,1},{70,3392,154,70,1},{70,34,154,70,1},{70,2818,154,70,1}
		                 },
		                 
		                 {{0, 0, 261, 102}, {389, 0, 250, 102 },{244,140,15,10},{394,139,15,10},
	 	       			{182,203,15,10},{458,206,15,10},{115,279,15,10},{525,279,15,10},
	 	       			{525,448,15,10},{115,448,15,10},{182,518,15,10}, {458,518,15,10},
	 	       			{244,578,15,10},{395, 578,15,10},{45,1165,18,18},{87,1165,18,18},
	 	       			{128,1165,18,18}, {369,1165,18,18}, {411,1165,18,18},{452,1165,18,18},
	 	       			{147,872,492,107},{411,652,223,32},{0,652,170,32},{163,1153,185,34},
	 	       			{4,1145,518,10},{0,1150,6,190},{518,1150,6,190},{0,1342,171,6},{320,1342,204,6},
	 	       			{126,1257,198,28},{-22,1081,66,29},{546,783,33,55},{36,702,33,55},{161,630,66,29},{93,291,34,43},
	 	       			{528,295,33,55},{146,771,26,18},{470,771,26,18},{470,1047,26,18},{146,1047,26,18},{91,1379,26,18},
	 	         		{526,133,34,54},{118,515,34,54},{506,149,20,38},{98,531,20,38},{561,124,15,45},{153,506,15,45}, 
	 	         		{141,256,370,79,1}, {70,354,494,71,1},{271,528,124,59,1}, {11,843,123,75,1},{496,1047,136,57,1},{128,1192,256,60,1} 
		                 }
     };

     
                
     /**
      * Must run at most once per loaded GameCanvas image set. It nulls images[72..79],
      * images[101..152] and images[57..63] after copying them. A second SpriteBank built from the
      * same GameCanvas, without reloading those slots, gets null cells where images were expected.
      */
     public SpriteBank(GameCanvas resources, ResourceLoader host){
    	 
      this.host = host;
      this.resources = resources;
      
      /* Each frame table takes over its images; the shared slots are then released. */
    	playerFrames = new Image[][] { 

            	{null, null, null, null, resources.images[101],  null,null, null,
                        null,},

                {null, null, null, null, resources.images[102], null,null, null,
                        null},

                {null, null, null, null, resources.images[101],null,  null, null,
                        null},

                {null, null, null, resources.images[105], resources.images[103],null,  null, null,
                        null},
                        

                {resources.images[101], resources.images[103],  resources.images[101],
                        resources.images[102], resources.images[104], resources.images[102],
                        resources.images[101], resources.images[103], resources.images[101]}
            };
            
            // The slots are cleared only after playerFrames has been built. Clearing them first
            // would fill the table with nulls. The table holds its own references, so releasing
            // the slots does not empty its cells.
            resources.images[101] = null;
            resources.images[102] = null;
            resources.images[103] = null;
            resources.images[104] = null;
            resources.images[105] = null;
            
    
	        // Same shape as playerFrames, drawn from images[106..110]. One image can fill several
	        // cells, for example images[106] appears four times in row 4. Most cells in rows 0 to
	        // 3 are null, so drawing code must skip null cells.
	        enemyFrames = new Image[][] { 
	
	                	{null, null, null, null,resources.images[106],  null, null, null,
	                	 null},
	
                        {null, null, null, null, resources.images[107],  null, null, null,
                         null},
	                    
	                    {null, null, null, null, resources.images[106], null,null, null,
	                     null},
	                    
	                    {null, null, null, resources.images[110], resources.images[108],null, null, null,
	                     null},
	                    
	
	                    {resources.images[106], resources.images[107],  resources.images[106],
	                            resources.images[108], resources.images[109], resources.images[108],
	                            resources.images[106], resources.images[107],   
	                            resources.images[106]}
	                };
	                
	        // The five slots are released after enemyFrames is built, following the same order
	        // rule as above.
	        resources.images[106] = null;
	        resources.images[107] = null;
	        resources.images[108] = null;
	        resources.images[109] = null;
	        resources.images[110] = null;


	        		   // Three rows of five, drawn from images[111..117]. Row 2 is fully filled,
	        		   // with images[114] at columns 1 and 3. Rows 0 and 1 are mostly null.
	        		   itemFrames = new Image [][] {
	                            { null, null, resources.images[111], null, null},
	                            
	                            { null,  resources.images[117], resources.images[112], null, null},
	                            
	                            {resources.images[116], resources.images[114], resources.images[113],
	                                    resources.images[114], resources.images[115],},
	                   };
	        		
	        		
	        		// Clears every slot from 111 to 117 used by itemFrames, and only after the
	        		// table is built.
	        		resources.images[111] = null;
	            resources.images[112] = null;
	            resources.images[113] = null;
	            resources.images[114] = null;
	            resources.images[115] = null;
	            resources.images[116] = null;
	            resources.images[117] = null;
	            
	            
	        		// Five rows of five, drawn from images[118..128]. images[121] fills columns 1
	        		// and 3 of row 2. Rows 3 and 4 each have a single image at column 2.
	        		bossFrames = new Image [][]{
	                	{null, null, resources.images[118], null,resources.images[126]},
	                    
	                	{null, resources.images[124], resources.images[119], resources.images[125], null},
	                    
	                    {resources.images[123], resources.images[121], resources.images[120],
	                            resources.images[121], resources.images[122]},
	                    
	                    { null, null, resources.images[127], null, null},
	                    
	                    { null, null, resources.images[128], null, null}
	        		};
	        		
	        		resources.images[118] = null;
		            resources.images[119] = null;
		            resources.images[120] = null;
		            resources.images[121] = null;
		            resources.images[122] = null;
		            resources.images[123] = null;
		            resources.images[124] = null;
		            resources.images[125] = null;
		            resources.images[126] = null;
		            resources.images[127] = null;
		            resources.images[128] = null;
	                

	           // Three rows of five, drawn from images[129..134]. images[129] appears in row 0 and
	           // again at column 2 of row 2, and images[132] fills both ends of row 2.
	           trapFrames = new Image[][]{
	            	   {null,null, resources.images[129],null, null},
	            	   
	            	   {null,resources.images[134],resources.images[130],null, null},
	            	   
	            	   {resources.images[132],resources.images[133],resources.images[129],resources.images[131], resources.images[132]}
	                  };
	           
	           resources.images[129] = null;
	           resources.images[130] = null;
	           resources.images[131] = null;
	           resources.images[132] = null;
	           resources.images[133] = null;
	           resources.images[134] = null;
	           
	           // Built from only four images, 135 to 138. images[136] appears three times in row 2
	           // and once in row 1, so changing that slot changes four cells.
	           doorFrames = new Image[][]{
	        		   {null, null, resources.images[135],null, null},
	        		   
	        		   {null, resources.images[138],resources.images[136],null, null},
	        		   
	        		  {resources.images[135],resources.images[136],resources.images[137],resources.images[136], resources.images[135]}
	           }; 
	           
	           resources.images[135] = null;
	           resources.images[136] = null;
	           resources.images[137] = null;
	           resources.images[138] = null;
	           
	           // Uses images[139..144] in the same three-by-five pattern. Both ends of row 2 are
	           // images[142].
	           coinFrames = new Image[][]{
	        		   {null,null, resources.images[139], null, null},
	        		   {null, resources.images[144], resources.images[140], null, null},
	        		   { resources.images[142], resources.images[143], resources.images[139],resources.images[141],
	        		     resources.images[142]}
	           };
	           
	           resources.images[139] = null;
	           resources.images[140] = null;
	           resources.images[141] = null;
	           resources.images[142] = null;
	           resources.images[143] = null;
	           resources.images[144] = null;
	               
	           // Uses images[145..148]. Row 2 is symmetric: 145, 146, 147, 146, 145.
	           gemFrames = new Image[][]{{null, null, resources.images[145], null, null},
	        		                     {null, resources.images[148], resources.images[146], null, null}, 
	        		                     {resources.images[145], resources.images[146],resources.images[147],
	        		    resources.images[146],resources.images[145] }
	                                    };
	           
	           resources.images[145] = null;
	           resources.images[146] = null;
	           resources.images[147] = null;
	           resources.images[148] = null;
	           
	           // The order is rotated relative to the slot numbers. bulletFrames[0] is images[150]
	           // and bulletFrames[3] is images[149].
	           bulletFrames =   new Image[] {
	                            resources.images[150], resources.images[151], resources.images[152],
	                            resources.images[149],};
	           
	  
	           resources.images[149] = null;
	           resources.images[150] = null;
	           resources.images[151] = null;
	           resources.images[152] = null;
	           
	           // These are filled in slot order, so explosionFrames[i] is images[57 + i] for i
	           // from 0 to 7. For example, explosionFrames[7] is images[64].
	           explosionFrames =  new Image[]{resources.images[57], resources.images[58], resources.images[59],
	        		   resources.images[60], resources.images[61], resources.images[62], resources.images[63], resources.images[64]};
	        	  
	        	  
	        	  // Here menuFrames[i] is images[76 + i], and below hudFrames[i] is images[72 +
	        	  // i], each for i from 0 to 3.
	        	  menuFrames = new Image []{ resources.images[76], resources.images[77],
	        			  resources.images[78], resources.images[79]};
	        	  
	        	  hudFrames = new Image[] { resources.images[72], resources.images[73],  resources.images[74], resources.images[75] };
	     
	        				
	                     // Explosion, menu and HUD slots are released together, only after all
	                     // three tables have taken their references. Slot 64 is not among the
	                     // slots cleared here.
	                     resources.images[57] = null;
	        	           resources.images[58] = null;
	        	           resources.images[59] = null;
	        	           resources.images[60] = null;
	        	           resources.images[61] = null;
	        	           resources.images[62] = null;
	        	           resources.images[63] = null;
	        	           
	        	   		    resources.images[76] = null;
	        	   			resources.images[77] = null;
	        	   			resources.images[78] = null;
	        	   			resources.images[79] = null;
	        	   			  
	        	   			resources.images[72] = null;
	        	   			resources.images[73] = null;
	        	   			resources.images[74] = null;
	        	   			resources.images[75] = null;
 				 
	        	  // This only asks the VM to collect. Images that were referenced solely through
	        	  // the cleared slots are still held by the frame tables, so they are not freed by
	        	  // this call.
	        	  System.gc();
	      
     }

    /**
     * Replaces layout with the game data for the current GameCanvas.mode. Only modes 1 to 4 load
     * anything, and each loads the data whose number equals the mode, for example mode 3 calls
     * getGameData(3).
     */
    public void loadLayout(){
    	
    	// This reads the static GameCanvas.mode at call time. If the mode changes later, layout is
    	// not refreshed until loadLayout is called again.
    	switch(GameCanvas.mode){
    	
    	case 1:
    	     // The old array is dropped before loading, so it can be collected while the new one
    	     // loads. If getGameData throws, layout is left null, not restored to the previous
    	     // array.
    	     layout = null;
		     layout = host.getGameData(1);
    	 
    	     break;
    	
    	case 2:
   	        layout = null;
		    layout = host.getGameData(2);
   	     
   	        break;
   	        
    	case 3:
   	        layout = null;
		    layout = host.getGameData(3);
   	     
   	        break;
   	        
    	case 4:
   	        layout = null;
		    layout = host.getGameData(4);
   	     
   	        break;
    
    	// Any other mode, including 0 and negative values, leaves layout untouched. It keeps the
    	// previous array, or null if none was ever loaded.
    	default: 
                   break;
    	
    	}
    	
    	
    }
    
   
}
